/*
 * Builds a POST to the recharge-pay endpoint that carries a user id, an amount and a card type,
 * and reads a single "alipay_url" string from the reply. The constructor stores the three inputs,
 * encodeBody turns them into a JSON body, and parseData passes the body to parseAlipayUrl, whose
 * String result matches the listener type.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipayUrlRequest extends BaseRequest {

    private int userId;
    private double payAmount;
    private int payCardType;
    
    public AlipayUrlRequest(int userId, double payAmount, int payCardType,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRechargePayUrl(), 
        		listener, errorListener);
        this.userId = userId;
        this.payAmount = payAmount;
        this.payCardType = payCardType;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseAlipayUrl(response);
    }
    
    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", userId);
            map.put("pay_amount", payAmount);
            // pay_way is fixed at 0 here. The other two recharge requests send the same four keys
            // with 1 and 2, so this constant is the only body value that differs between them.
            map.put("pay_way", 0);
            map.put("pay_card_type", payCardType);
            // Example: userId 7, payAmount 10.0 and payCardType 1 give
            // {"user_id":7,"pay_amount":10.0,"pay_way":0,"pay_card_type":1}, with keys in HashMap
            // order.
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            // Any failure while building or encoding the JSON falls back to the base class's body
            // instead of throwing.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
    
    protected String parseAlipayUrl(String response) {
        String orderInfo = null;
        try {
            JSONObject json = new JSONObject(response);
            // A non-JSON reply or a missing key throws, and the empty catch below swallows it, so
            // the result stays null.
            orderInfo = json.getString("alipay_url");
        } catch (Exception e) {
            // ignored.
        }
        return orderInfo;
    }
}
