/*
 * Submits goods for payment, described by a PayParam, with a JSON POST to the pay-goods endpoint,
 * and returns an object from the reply that depends on the pay way. encodeBody builds the body
 * from the PayParam and the user id when the request is sent. parseData uses the same PayParam's
 * pay way to decide which key to read and what type to return. The pay way must therefore not
 * change between sending and receiving.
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
 * The listener type is Object, since the result may be a String, a PayReq, a PayTipVo or null.
 */
public class PayParamRequest extends BaseRequest<Object> {

    /**
     * Read by both encodeBody and parseData.
     */
    private PayParam payParam;

    private int userId;

    public PayParamRequest(int userId, PayParam payParam, Response.Listener<Object> listener,
                           Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPayGoodsUrl(), listener, errorListener);

        this.payParam = payParam;
        this.userId = userId;


    }

    @Override
    protected Object parseData(String content) {
        Object result = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            // Pay way 2 yields the "upPayTn" string, and pay way 3 yields "pay_req" read as a
            // string.
            if (payParam.getPay_way() == 2) {
                result = jsonObj.getString("upPayTn");
            } else if (payParam.getPay_way() == 3) {
                result = jsonObj.getString("pay_req");
            } else if (payParam.getPay_way() == 1) {
                // For pay way 1, "pay_req" is read as an object and decoded into a WeixinPayVo.
                // Its fields are copied into the SDK's PayReq, and a null decode gives null.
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
                // Pay way 15 gives the "pay_tip" object as a PayTipVo. Every other way gives the
                // "pay_url" string.
                JSONObject payreq = jsonObj.getJSONObject("pay_tip");
                PayTipVo payTipVo = new com.google.gson.Gson().
                        fromJson(payreq.toString(), new com.google.gson.reflect.TypeToken<PayTipVo>() {
                        }.getType());

                result = payTipVo;
            } else {
                result = jsonObj.getString("pay_url");
            }
        } catch (Exception e) {

        }
        // Exceptions are caught without any logging, so a missing key or a decode error also
        // returns null.
        return result;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> bodyMap = new HashMap<>();
            // Each goods entry is reduced through PayParam.createSimpleGoodsParam before
            // serialisation.
            bodyMap.put("goods_list", PayParam.createSimpleGoodsParam(payParam.getGoods_list()));
            bodyMap.put("user_id", userId);
            bodyMap.put("address_id", payParam.getAddress_id());
            bodyMap.put("message", payParam.getMessage());
            bodyMap.put("pay_way", payParam.getPay_way());

            bodyMap.put("is_used_reward_money", payParam.getIs_used_reward_money());
            bodyMap.put("is_used_adm_money", payParam.getIs_used_adm_money());
            bodyMap.put("is_need_appraisal", payParam.getIs_need_appraisal());
            bodyMap.put("is_partial_pay", payParam.getIs_partial_pay());
            // Sent as the text String.valueOf gives, so it is quoted in the JSON.
            bodyMap.put("partial_pay_amount", String.valueOf(payParam.getPartial_pay_amount()));
            // pay_card_type is included only when a card consume object exists.
            if (payParam.getCardConsumeVo() != null) {
                bodyMap.put("pay_card_type", payParam.getCardConsumeVo().getCardType());
            }

            // bonus_id is left out when it is null or empty.
            if (!TextUtils.isEmpty(payParam.getBonus_id())) {
                bodyMap.put("bonus_id", payParam.getBonus_id());
            }
            String bodyStr = new com.google.gson.Gson().toJson(bodyMap);
            Logger.print("payParam:" + bodyStr);
            return bodyStr.getBytes(charset);
        } catch (Exception uee) {
            // On failure only the exception message is printed, and null is returned instead of a
            // body.
            System.out.print(uee.getMessage());
            return null;
        }
    }
}
