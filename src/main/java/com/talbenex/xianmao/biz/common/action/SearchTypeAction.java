/*
 * Opens the search type screen. checkAvailable always returns true, and handle starts
 * SearchTypeActivity without reading param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.goods.SearchTypeActivity;

/**
 * 搜索类型
 */
public class SearchTypeAction extends BaseAction {

    public SearchTypeAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        SearchTypeActivity.start(activity);
    }
}
