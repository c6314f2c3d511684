/*
 * Builds a recharge POST to the shared recharge endpoint with pay_way fixed at 1, and maps the
 * reply's "wxpay_req" object to a WeixinPayVo. The constructor stores the user, amount and card
 * type, encodeBody serialises them when the body is built, and parseData passes the body to
 * parseWeixinPay. Unlike the other two recharge requests, the reply gives a structured object
 * rather than a single string.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeixinPayRequest extends BaseRequest {
    
    private int userId;
    private double payAmount;
    private int payCardType;

    public WeixinPayRequest(int userId, double payAmount, int payCardType,
            Response.Listener<WeixinPayVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRechargePayUrl(), 
        		listener, errorListener);
        this.userId = userId;
        this.payAmount = payAmount;
        this.payCardType = payCardType;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseWeixinPay(response);
    }
    
    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", userId);
            map.put("pay_amount", payAmount);
            // The other two recharge requests send 0 and 2 here, and this constant is the only
            // body value that differs between them.
            map.put("pay_way", 1);
            map.put("pay_card_type", payCardType);
            // Example: userId 7, payAmount 10.0 and payCardType 1 give
            // {"user_id":7,"pay_amount":10.0,"pay_way":1,"pay_card_type":1}, with keys in HashMap
            // order.
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            // Any failure falls back to the base class's body, and nothing is printed.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
    
    protected WeixinPayVo parseWeixinPay(String response) {
        WeixinPayVo weixinReq = null;
        try {
            JSONObject json = new JSONObject(response); 
            // The key here is "wxpay_req", not the "pay_req" read by the goods and multi-order pay
            // requests, although those also produce a WeixinPayVo. A missing or non-object value
            // throws and leaves the result null.
            String info = json.getJSONObject("wxpay_req")
                    .toString();
            // The anonymous TypeToken resolves to the plain WeixinPayVo type.
            weixinReq = new Gson().fromJson(info, 
                    new TypeToken<WeixinPayVo>() {}.getType());
        } catch (Exception e) {
            // ignored.
        }
        return weixinReq;
    }
}
