/*
 * Opens the recovery match screen for the id held in param, passed as a string to
 * RecoveryMatchActivity.startWithId. checkAvailable always returns true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.recovery.RecoveryMatchActivity;

/**
 * 匹配回收单
 */
public class RecoveryMatchAction extends BaseAction {

    public RecoveryMatchAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        RecoveryMatchActivity.startWithId(activity, param);
    }
}
