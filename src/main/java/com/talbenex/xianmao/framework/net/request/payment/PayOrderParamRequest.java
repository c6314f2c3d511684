/*
 * Pays for existing orders described by a PayParam with a JSON POST to the order-list payment
 * endpoint. It turns the reply into an object that depends on the pay way and hands it to the
 * listener. encodeBody reads the PayParam and the user id when the request is sent. parseData
 * reads the same PayParam's pay way again when the reply arrives, so that pay way must stay the
 * same in between. Otherwise the reply would be read with the wrong key.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.PayTipVo;
import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Typed on Object because the listener may receive a String, a PayReq, a PayTipVo or null,
 * depending on the pay way.
 */
public class PayOrderParamRequest extends BaseRequest<Object> {

    private int userId;
    /**
     * Shared by encodeBody and parseData, which both read its pay way.
     */
    private PayParam payParam;

    public PayOrderParamRequest(int userId, PayParam payParam, Response.Listener<Object> listener,
                                Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPayOrderListUrl(), listener, errorListener);

        this.userId = userId;
        this.payParam = payParam;
    }

    @Override
    protected byte[] encodeBody(String charset) {

        try {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("user_id", userId);
            bodyMap.put("pay_way", payParam.getPay_way());

            // bonus_id is included only when the PayParam holds a non-empty value.
            if (!TextUtils.isEmpty(payParam.getBonus_id())) {
                bodyMap.put("bonus_id", payParam.getBonus_id());
            }

            bodyMap.put("is_used_reward_money", payParam.getIs_used_reward_money());
            bodyMap.put("is_used_adm_money", payParam.getIs_used_adm_money());
            bodyMap.put("is_need_appraisal", payParam.getIs_need_appraisal());

            com.google.gson.Gson gson = new com.google.gson.Gson();


            bodyMap.put("order_ids", payParam.getOrder_ids());
            // Taken from the PayParam, whereas the older order-id request always sends 0.
            bodyMap.put("is_partial_pay", payParam.getIs_partial_pay());
            // The partial amount is sent as its String.valueOf text, so it appears quoted in the
            // JSON rather than as a number.
            bodyMap.put("partial_pay_amount", String.valueOf(payParam.getPartial_pay_amount()));
            // pay_card_type is added only when a card consume object is present.
            if (payParam.getCardConsumeVo() != null) {
                bodyMap.put("pay_card_type", payParam.getCardConsumeVo().getCardType());
            }
            String bodyStr = gson.toJson(bodyMap);
            // The complete body is printed through Logger before it is encoded.
            Logger.print("payParam:" + bodyStr);
            return bodyStr.getBytes(charset);
        } catch (Exception uee) {
            uee.printStackTrace();
            // Any failure prints the stack trace and falls back to the base class encoding.
            return super.encodeBody(charset);
        }

    }

    @Override
    protected Object parseData(String content) {
        Object result = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            // Pay way 2 returns the "upPayTn" value as a String. Pay way 3 returns "pay_req" read
            // as a String.
            if (payParam.getPay_way() == 2) {
                result = jsonObj.getString("upPayTn");
            } else if (payParam.getPay_way() == 3) {
                result = jsonObj.getString("pay_req");
            } else if (payParam.getPay_way() == 1) {
                // For pay way 1, "pay_req" must be a JSON object. Gson decodes it into a
                // WeixinPayVo, and each field is copied into the SDK's PayReq.
                JSONObject payreq = jsonObj.getJSONObject("pay_req");
                WeixinPayVo weixinPayVo = new com.google.gson.Gson().
                        fromJson(payreq.toString(), new com.google.gson.reflect.TypeToken<WeixinPayVo>() {
                        }.getType());
                if (weixinPayVo != null) {
                    PayReq req = new PayReq();
                    req.appId = weixinPayVo.getAppid();
                    req.nonceStr = weixinPayVo.getNoncestr();
                    req.packageValue = weixinPayVo.getPackagestr();
                    req.partnerId = weixinPayVo.getPartnerid();
                    req.prepayId = weixinPayVo.getPrepayid();
                    req.sign = weixinPayVo.getSign();
                    req.timeStamp = weixinPayVo.getTimestamp();
                    result = req;
                } else {
                    result = null;
                }

            } else if (payParam.getPay_way() == 15) {
                // Pay way 15 returns the "pay_tip" object decoded as a PayTipVo.
                JSONObject payreq = jsonObj.getJSONObject("pay_tip");
                PayTipVo payTipVo = new com.google.gson.Gson().
                        fromJson(payreq.toString(), new com.google.gson.reflect.TypeToken<PayTipVo>() {
                        }.getType());
                result = payTipVo;
            } else {
                // Every other pay way returns the "pay_url" string.
                result = jsonObj.getString("pay_url");
            }
        } catch (Exception e) {
            // Missing keys, wrong value types and Gson errors all end here, with the stack trace
            // printed and a null result.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

}
