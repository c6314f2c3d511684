/*
 * POSTs an order id and a user id to the URL from getDeleteOrderUrl and ignores the reply, so the
 * listener receives null.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderUserRequest extends BaseRequest {
    private int userId;
    private String orderId;
    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    public OrderUserRequest(String orderId,int userId, Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getDeleteOrderUrl(),listener,errorListener);
        this.userId = userId;
        this.orderId = orderId;
    }

   /**
    * Builds a JSON object with order_id and user_id; user_id is written as a number because the
    * field is an int.
    */
   @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id",orderId);
            params.put("user_id", userId);
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the trace is printed and the base class body is sent instead.
            return super.encodeBody(encoding);
        }
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }
}
