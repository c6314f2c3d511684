/*
 * Opens the personal wallet screen from the wallet library. checkAvailable always returns true,
 * and handle ignores param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.wallet.lib.PersonalWalletActivity;
import com.talbenex.xianmao.biz.common.ActionListener;

/**
 * 钱包页面
 */
public class WalletAction extends BaseAction {

    public WalletAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        PersonalWalletActivity.start(activity);
    }
}
