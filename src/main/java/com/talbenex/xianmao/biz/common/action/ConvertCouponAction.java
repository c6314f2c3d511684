/*
 * Opens the coupon exchange screen. checkAvailable always returns true, and handle passes param
 * unchanged to ConvertCouponActivity.launch.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.coupon.ConvertCouponActivity;

/**
 * 优惠券兑换
 */
public class ConvertCouponAction extends BaseAction {

    public ConvertCouponAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        ConvertCouponActivity.launch(activity, param);
    }
}
