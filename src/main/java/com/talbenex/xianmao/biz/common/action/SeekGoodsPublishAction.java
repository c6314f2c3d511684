/*
 * Opens the screen for publishing a request to buy goods, passing false to
 * SeekGoodsPublishActivity.start. checkAvailable always returns true, and param is not read.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.seek.SeekGoodsPublishActivity;

/**
 * 求代购
 */
public class SeekGoodsPublishAction extends BaseAction {

    public SeekGoodsPublishAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        SeekGoodsPublishActivity.start(activity, false);
    }
}
