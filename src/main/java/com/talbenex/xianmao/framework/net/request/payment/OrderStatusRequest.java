/*
 * POSTs a user id and an order id to the URL from getCancelOrderUrl and returns the order status
 * from the reply. encodeBody writes user_id and order_id, and parseOrderStatus keeps only the
 * status_info object, mapped into a TradeOrderStatusVo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderStatusRequest extends BaseRequest {

    private String orderId = null;
    /**
     * Supplied by the caller rather than read from SessionManager, so the body carries whatever id
     * was passed in.
     */
    private int userId;

    public OrderStatusRequest(String orderId, int userId, Response.Listener<TradeOrderStatusVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getCancelOrderUrl(), listener, errorListener);
        this.orderId = orderId;
        this.userId = userId;
    }
    @Override
    protected Object parseData(String data) {
        return parseOrderStatus(data);
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            // userId is an int, so Gson writes it as a JSON number, while order_id is written as a
            // string.
            params.put("user_id",userId);
            params.put("order_id", orderId);
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while encoding prints the trace and falls back to the base class body.
            return super.encodeBody(encoding);
        }
    }

    protected TradeOrderStatusVo parseOrderStatus(String jsonString) {
        TradeOrderStatusVo tradeOrderStatusVo = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // A reply without a status_info object throws here, and the method returns null.
            String jsonOrderStatus = jsonRoot.getJSONObject("status_info").toString();

            Gson gson = new Gson();
            tradeOrderStatusVo = gson.fromJson(jsonOrderStatus, new TypeToken<TradeOrderStatusVo>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return tradeOrderStatusVo;
    }
}
