/*
 * Opens the list of published items on sale with argument 0, ignoring param. checkAvailable always
 * returns true, so no login check runs first.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.newversion.sale.publish.SalePublishListActivity;

/**
 * 发布的在售列表
 */
public class SalePublishListAction extends BaseAction {

    public SalePublishListAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        SalePublishListActivity.start(activity, 0);
    }
}
