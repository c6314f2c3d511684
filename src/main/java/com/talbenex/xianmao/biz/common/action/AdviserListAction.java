/*
 * Opens the adviser list screen. checkAvailable always returns true, so shouldHandle is true, and
 * handle starts AdviserListActivity without reading param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.mine.AdviserListActivity;

/**
 * 咨询顾问列表页
 */
public class AdviserListAction extends BaseAction {

    public AdviserListAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity context) {
        AdviserListActivity.start(context);
    }
}
