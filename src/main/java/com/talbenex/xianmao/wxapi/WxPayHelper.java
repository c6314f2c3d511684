package com.talbenex.xianmao.wxapi;

import android.content.Context;

import com.talbenex.xianmao.framework.eventbus.EventPayFinish;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;

import de.greenrobot.event.EventBus;

/**
 * 微信支付: hands the server-signed PayReq to WeChat. WeChat answers in WXPayEntryActivity; when it
 * does not take the request, the payment ends unpaid at once.
 */
public class WxPayHelper {

    public static void pay(Context context, PayReq req) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            EventBus.getDefault().post(new EventPayFinish());
        }
    }

    public static void sendPayRequest(Context context, PayReq req) {
        pay(context, req);
    }

    public static void sendPayReq(Context context, PayReq req) {
        pay(context, req);
    }
}
