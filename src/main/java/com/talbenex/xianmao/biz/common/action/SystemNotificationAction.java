/*
 * Opens the system message screen. checkAvailable always returns true, and handle starts
 * SystemNotificationActivity without reading param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.tab.SystemNotificationActivity;

/**
 * 系统消息
 */
public class SystemNotificationAction extends BaseAction {

    public SystemNotificationAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        SystemNotificationActivity.start(activity);
    }
}
