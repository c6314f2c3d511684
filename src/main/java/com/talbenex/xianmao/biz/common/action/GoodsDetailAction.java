/*
 * Opens the goods detail screen for the action's inherited param. checkAvailable always passes.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.newversion.goods.GoodsDetailActivity;

public class GoodsDetailAction extends BaseAction {

    public GoodsDetailAction(String target, ActionListener listener) {
        super(target, listener);
    }

    @Override
    boolean checkAvailable(Activity paramActivity) {
        return true;
    }

    @Override
    public void handle(Activity paramActivity) {
        // param is handed to GoodsDetailActivity.openDetail without any checks.
        GoodsDetailActivity.openDetail(paramActivity, param);
    }

}
