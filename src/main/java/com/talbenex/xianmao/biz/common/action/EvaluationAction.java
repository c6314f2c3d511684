/*
 * Opens the evaluation screen. checkAvailable always returns true, and handle starts
 * EvaluationActivity without using param.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.biz.evaluation.EvaluationActivity;

/**
 * 评价页面
 */
public class EvaluationAction extends BaseAction {

    public EvaluationAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity activity) {
        EvaluationActivity.start(activity);
    }
}
