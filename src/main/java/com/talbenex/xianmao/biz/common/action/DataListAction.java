/*
 * Opens a data list screen. param carries the list url, and the constructor adds a title and an
 * int type. All three go unchanged to DataListActivity.start, and checkAvailable always returns
 * true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.platform.DataListActivity;

/**
 * 数据列表页面
 */
public class DataListAction extends BaseAction {

    private String title;
    private int type;

    public DataListAction(String url, String title, int type, ActionListener callback) {
        super(url, callback);
        this.title = title;
        this.type = type;
    }

    @Override
    public void handle(Activity activity) {
        DataListActivity.start(activity, param, title, type);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }
}
