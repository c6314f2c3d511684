/*
 * Posts one order id to the try-delay endpoint and maps the whole reply body, not a nested key,
 * onto an OrderDelayInfo. The constructor stores the id in a field declared further down.
 * encodeBody reads it when the body is built, and parseData passes the body to parseOrderDelay.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.OrderDelayInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>延长试用期</p>
 */
public class OrderDelayRequest extends BaseRequest {

    public OrderDelayRequest(String orderId,
            Response.Listener<OrderDelayInfo> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getTryDelayUrl(), listener,
                errorListener);
        this.orderId = orderId;
    }

    @Override
    protected Object parseData(String response) {
        return parseOrderDelay(response);
    }

    protected OrderDelayInfo parseOrderDelay(String response) {
        OrderDelayInfo remindDeliverVo = null;
        try {
            // The whole response is parsed directly, whereas most of the other requests first pick
            // out a nested object. A JSON syntax error is printed below and the result is null.
            remindDeliverVo = new Gson().fromJson(response,
                    new TypeToken<OrderDelayInfo>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remindDeliverVo;
    }

    /**
     * The constructor assigns this field even though it is declared after the methods, because
     * declaration order does not affect field access in Java.
     */
    private String orderId;

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // The body is {"order_id":"..."}. Gson leaves out a null id, so the body is then {}.
            map.put("order_id", orderId);
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures are printed, then the base class's body is used instead.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
}
