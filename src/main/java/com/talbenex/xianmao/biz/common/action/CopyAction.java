/*
 * Dials the phone number held in param through CommonUtils.dialPhone. checkAvailable always
 * returns true, so no login check runs first.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.utils.CommonUtils;

/**
 * 拨打电话
 */
public class CopyAction extends BaseAction{

    public CopyAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        CommonUtils.dialPhone(activity, param);
    }
}
