/*
 * Broadcasts a payment result. param is parsed as an int and posted inside an EventPayFinish on
 * the default EventBus, for whatever screens subscribe to it.
 */
package com.talbenex.xianmao.biz.common.action;

import android.app.Activity;

import com.talbenex.xianmao.biz.common.ActionListener;
import com.talbenex.xianmao.framework.eventbus.EventPayFinish;

import de.greenrobot.event.EventBus;

/**
 * 支付完成后处理事件
 */
public class PayFinishAction extends BaseAction {

    public PayFinishAction(String url, ActionListener callback) {
        super(url, callback);
    }

    @Override
    boolean checkAvailable(Activity activity) {
        return true;
    }

    @Override
    public void handle(Activity context) {
        try {
            // A null or non-numeric param such as "ok" throws NumberFormatException here. No event
            // is posted, and only the stack trace is printed.
            int payResult = Integer.parseInt(param);
            // 通知支付完成结果
            EventPayFinish event = new EventPayFinish();
            event.setResult(payResult);
            EventBus.getDefault().post(event);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
