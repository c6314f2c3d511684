/*
 * Builds a recharge POST to the same endpoint as the other two recharge requests, with pay_way
 * fixed at 2, and reads the single "uppay_trade_id" value from the reply as a String. The
 * constructor stores the user, amount and card type, encodeBody serialises them when the body is
 * built, and parseData passes the body to parseUnionPayTradeId.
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

public class UnionPayRequest extends BaseRequest {
    
    private int userId;
    private double payAmount;
    private int payCardType;

    public UnionPayRequest(int userId, double payAmount, int payCardType,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRechargePayUrl(), 
        		listener, errorListener);
        this.userId = userId;
        this.payAmount = payAmount;
        this.payCardType = payCardType;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseUnionPayTradeId(response);
    }
    
    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", userId);
            map.put("pay_amount", payAmount);
            // The other two recharge requests send 0 and 1 here, and this constant is the only
            // body value that differs between them.
            map.put("pay_way", 2);
            map.put("pay_card_type", payCardType);
            // Example: userId 7, payAmount 25.5 and payCardType 0 give
            // {"user_id":7,"pay_amount":25.5,"pay_way":2,"pay_card_type":0}, with keys in HashMap
            // order.
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            // Any failure falls back to the base class's body, and nothing is printed.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
    
    protected String parseUnionPayTradeId(String response) {
        String orderInfo = null;
        try {
            JSONObject json = new JSONObject(response);
            // Android's getString turns a numeric value into its text, so 123 becomes "123". A
            // missing key throws, the empty catch swallows it, and the result stays null.
            orderInfo = json.getString("uppay_trade_id");
        } catch (Exception e) {
            // ignored.
        }
        return orderInfo;
    }
}
