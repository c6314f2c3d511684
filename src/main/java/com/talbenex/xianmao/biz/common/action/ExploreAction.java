/*
 * Opens the explore screen at a position read from param. checkAvailable always returns true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.text.TextUtils;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.platform.ExploreActivity;

/**
 * 发现
 */
public class ExploreAction extends BaseAction {

    public ExploreAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    public void handle(Activity activity) {
        // The position defaults to 0 for a null or empty param, and "3" opens position 3.
        // Non-numeric text makes Integer.valueOf throw NumberFormatException, which is not caught
        // here.
        int position = 0;
        if (!TextUtils.isEmpty(param))
            position = Integer.valueOf(param);
        ExploreActivity.start(activity, position);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }
}
