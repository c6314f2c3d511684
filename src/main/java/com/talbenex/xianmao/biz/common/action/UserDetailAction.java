/*
 * Opens a user's detail screen for the numeric user id held in param. checkAvailable always
 * returns true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.user.UserDetailActivity;

/**
 * 用户详情
 */
public class UserDetailAction extends BaseAction {

    public UserDetailAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        // A null or non-numeric param throws NumberFormatException here, and it is not caught.
        int userId = Integer.valueOf(param);
        UserDetailActivity.start(activity, userId);
    }
}
