/*
 * Opens the invitation code entry screen. checkAvailable always returns true, and handle starts
 * InvitationCodeActivity without reading param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.invitation.InvitationCodeActivity;

/**
 * 填写邀请码
 */
public class InvitationCodeAction extends BaseAction {

    public InvitationCodeAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        InvitationCodeActivity.start(activity);
    }
}
