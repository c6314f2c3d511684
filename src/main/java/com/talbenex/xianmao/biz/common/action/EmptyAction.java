/*
 * Placeholder action. checkAvailable always returns true, and handle starts no screen and sends
 * nothing through the callback.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.content.Intent;

import com.talbenex.xianmao.biz.common.ActionListener;

/**
 * 空页面
 */
public class EmptyAction extends BaseAction {

    public EmptyAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        Intent intent = new Intent();

    }

}
