/*
 * Opens the order list with argument 0, ignoring param. checkAvailable returns the result of
 * CommonUtils.requireLoginForResult with request code 1, so shouldHandle is false whenever that
 * check fails.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.newversion.order.orderlist.OrderListActivity;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 订单列表
 */
public class OrderListAction extends BaseAction {

    public OrderListAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    public void handle(Activity activity) {
        OrderListActivity.start(activity, 0);
    }

    @Override
    public boolean checkAvailable(Activity activity) {
        if (CommonUtils.requireLoginForResult(activity, 1)) {
            return true;
        }
        return false;
    }
}
