/*
 * Opens the card and coupon screen at a tab taken from param. It first requires the login check
 * CommonUtils.requireLoginForResult with request code 1 to pass.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.coupon.CardCouponActivity;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.NumberUtils;

/**
 * 卡券列表
 */
public class CardCouponAction extends BaseAction {

    public CardCouponAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return CommonUtils.requireLoginForResult(activity, 1);
    }

    @Override
    public void handle(Activity activity) {
        // The tab defaults to 0. Param "2" opens tab 2, while text that passes startsWithDigit but
        // fails to parse, such as "2a", falls back to 0.
        int index = 0;
        if (NumberUtils.startsWithDigit(param)) {
            try {
                index = Integer.valueOf(param);
            } catch (NumberFormatException e) {
                index = 0;
            }
        }
        CardCouponActivity.startAtTab(activity, index);
    }
}
