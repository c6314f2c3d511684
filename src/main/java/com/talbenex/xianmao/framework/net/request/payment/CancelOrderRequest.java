/*
 * Posts an order id, and a reason when one is given, to the apply-refund endpoint, then maps the
 * reply's "order_info" object to a TradeOrderInfo. The constructor stores both strings, encodeBody
 * reads them when the body is built, and parseData passes the body to parseTradeOrderInfo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CancelOrderRequest extends BaseRequest {

    private String orderId;
    private String reason;
    
    public CancelOrderRequest(String orderId, String reason,
            Response.Listener<TradeOrderInfo> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getApplyRefundUrl(), 
                listener, errorListener);
        this.orderId = orderId;
        this.reason = reason;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseTradeOrderInfo(response);
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", orderId);
            // TextUtils.isEmpty treats null and "" alike. In both cases the "reason" key is left
            // out and the body is just {"order_id":...}.
            if (!TextUtils.isEmpty(reason)) {
                map.put("reason", reason);
            }
            // Gson skips null map values by default, so a null orderId is also left out, which
            // gives the body {}.
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures are printed, then the base class's body is used instead.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
    
    protected TradeOrderInfo parseTradeOrderInfo(String response) {
        TradeOrderInfo orderInfo = null;
        try {
            JSONObject json = new JSONObject(response); 
            String info = json.getJSONObject("order_info")
                    .toString();
            // The anonymous TypeToken resolves to the plain TradeOrderInfo type, so this call
            // works the same as passing TradeOrderInfo.class.
            orderInfo = new Gson().fromJson(info, 
                    new TypeToken<TradeOrderInfo>() {}.getType());
        } catch (Exception e) {
            // Malformed JSON, or an "order_info" that is missing or not an object, leaves the
            // result null.
            e.printStackTrace();
        }
        return orderInfo; 
    }
}
