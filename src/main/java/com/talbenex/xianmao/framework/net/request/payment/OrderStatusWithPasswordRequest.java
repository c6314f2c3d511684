/*
 * POSTs a user id, an order id and a password to the URL from getAuthConfirmReceivedUrl and reads
 * the resulting order status. encodeBody encrypts the password with AesCipher at send time and
 * writes all three values as JSON. parseOrderStatus unwraps the status_info object into a
 * TradeOrderStatusVo, the same way OrderStatusRequest does.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderStatusWithPasswordRequest extends BaseRequest {
    private int userId;
    private String orderId;
    /**
     * Stored in the form it was given; it is encrypted only inside encodeBody.
     */
    private String password;

    @Override
    protected Object parseData(String data) {
        return parseOrderStatus(data);
    }
    public OrderStatusWithPasswordRequest(int userId, String orderId, String password,
                                          Response.Listener<TradeOrderStatusVo> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getAuthConfirmReceivedUrl(),listener,errorListener);
        this.userId = userId;
        this.orderId = orderId;
        this.password=password;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", userId);
            params.put("order_id", orderId);
            // Encryption runs on every encodeBody call. If it throws, the base class body is used
            // in place of this map.
            params.put("password", AesCipher.encrypt(password));
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the trace first, so an encoding or encryption failure leaves a record in the
            // log.
            return super.encodeBody(encoding);
        }
    }

    protected TradeOrderStatusVo parseOrderStatus(String jsonString) {
        TradeOrderStatusVo tradeOrderStatusVo = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // Only status_info is read. When it is absent or not an object, the exception is
            // caught and null is returned.
            String jsonOrderStatus = jsonRoot.getJSONObject("status_info").toString();

            Gson gson = new Gson();
            tradeOrderStatusVo = gson.fromJson(jsonOrderStatus, new TypeToken<TradeOrderStatusVo>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return tradeOrderStatusVo;
    }
}
