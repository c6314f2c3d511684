/*
 * Opens the brand list screen. checkAvailable always returns true, and handle starts
 * BrandListActivity without reading param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.goods.BrandListActivity;

/**
 * 品牌列表
 */
public class BrandListAction extends BaseAction {

    public BrandListAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        BrandListActivity.start(activity);
    }

}
