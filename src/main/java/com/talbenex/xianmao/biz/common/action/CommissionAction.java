/*
 * Opens the buy-together flow for the numeric id in param, once the login check with request code
 * 1 passes.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;
import android.text.TextUtils;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.commission.CommissionLauncher;
import com.talbenex.xianmao.log.Logger;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 一起代购
 */
public class CommissionAction extends BaseAction {

    public CommissionAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return CommonUtils.requireLoginForResult(activity, 1);
    }

    @Override
    public void handle(Activity activity) {
        // A null, empty or non-digit param such as "12a" logs an error and finishes the calling
        // activity. Param "15" starts CommissionLauncher with 15.
        if (TextUtils.isEmpty(param) || !TextUtils.isDigitsOnly(param)) {
            Logger.printWithoutThrowable("status is error", new Object[0]);
            activity.finish();
        } else {
            CommissionLauncher.start(activity, Integer.valueOf(param));
        }
    }
}
