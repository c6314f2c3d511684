/*
 * Opens the bid detail screen for the action's inherited param, with no availability check.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.recovery.BidDetailActivity;

public class BidDetailAction extends BaseAction {

    public BidDetailAction(String target, ActionListener listener) {
        super(target, listener);
    }

    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        // The constant arguments 0, null and 0 are always passed; only param varies between
        // actions.
        BidDetailActivity.start(paramActivity, 0, param,null, 0);
    }
}
