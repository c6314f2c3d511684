/*
 * Opens all goods on sale for the user id given to the constructor. checkAvailable first requires
 * CommonUtils.requireLoginForResult with request code 1 to pass.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.goods.UserAllGoodsActivity;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 用户所有在售商品
 */
public class UserAllGoodsAction extends BaseAction {

    private int userId;

    public UserAllGoodsAction(int userId, ActionListener callback) {
        // No url applies, so the inherited param is set to an empty string and only userId is
        // used.
        super("", callback);
        this.userId = userId;
    }

    @Override
    public void handle(Activity activity) {
        UserAllGoodsActivity.startSoldGoods(activity, userId);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return CommonUtils.requireLoginForResult(activity, 1);
    }

}
