/*
 * Opens the recovery list screen. checkAvailable always returns true, and handle calls
 * RecoveryListActivity.launch without using param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.recovery.RecoveryListActivity;

/**
 * 回收列表
 */
public class RecoveryListAction extends BaseAction {

    public RecoveryListAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        RecoveryListActivity.launch(activity);
    }
}
