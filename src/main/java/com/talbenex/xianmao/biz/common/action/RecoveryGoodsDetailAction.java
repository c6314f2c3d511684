/*
 * Opens a recovery goods detail screen. param is passed unchanged to
 * RecoveryGoodsDetailActivity.launch, and checkAvailable always returns true.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.recovery.RecoveryGoodsDetailActivity;

/**
 * 回收商品详情
 */
public class RecoveryGoodsDetailAction extends BaseAction {

    public RecoveryGoodsDetailAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        RecoveryGoodsDetailActivity.launch(activity, param);
    }
}
