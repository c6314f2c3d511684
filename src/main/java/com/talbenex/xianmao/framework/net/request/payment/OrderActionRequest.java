/*
 * POSTs a JSON body holding only order_id to the URL from getDeliverGoodsUrl and discards the
 * reply, so the listener receives null.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderActionRequest extends BaseRequest {
    private String orderId = null;

    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    public OrderActionRequest(String orderId,
                              Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getDeliverGoodsUrl(),listener,errorListener);
        this.orderId = orderId;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            // Gson writes the map as a single-key object; the bytes use whatever encoding name the
            // caller supplies.
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, such as an unsupported encoding name, the stack trace is printed and the
            // base class body is sent instead.
            return super.encodeBody(encoding);
        }
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }
}
