/*
 * Sends the user to the login flow through CommonUtils.startLogin. The target given at
 * construction is not read by handle.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.utils.CommonUtils;

public class LogoutAction extends BaseAction {

    public LogoutAction(String target, ActionListener listener) {
        super(target, listener);
    }

    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        // The current activity is not finished here; only the login start is requested.
        CommonUtils.startLogin(paramActivity);
    }

}
