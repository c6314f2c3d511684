/*
 * Does nothing when handled. checkAvailable always returns true, and the url and tag given to the
 * constructor are only stored.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;

/**
 * 什么都不操作
 */
public class NoopAction extends BaseAction {

    private String tag;

    public NoopAction(String url, String tag, ActionListener callback) {
        super(url, callback);
        this.tag = tag;
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {

    }
}
