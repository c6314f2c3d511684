/*
 * Opens the recovery bids status screen for the action's inherited param. checkAvailable always
 * passes.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.recovery.RecoveryBidsStatusActivity;

public class RecoveryBidsAction extends BaseAction {

    public RecoveryBidsAction(String target, ActionListener listener) {
        super(target, listener);
    }

    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        // param is passed unchanged as the screen's only argument besides the activity.
        RecoveryBidsStatusActivity.start(paramActivity, param);
    }
}
