/*
 * Posts a user id and an order id to the remind-deliver endpoint and maps the whole reply onto a
 * RemindDeliverVo. The constructor stores both values, encodeBody serialises them when the body is
 * built, and parseData passes the body to parseRemindDeliver.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.RemindDeliverVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RemindDeliverRequest extends BaseRequest {

    private String orderId;
    private int userId;
    
    public RemindDeliverRequest(int userId, String orderId,
            Response.Listener listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRemindDeliverUrl(), 
                listener, errorListener);
        this.orderId = orderId;
        this.userId = userId;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseRemindDeliver(response);
    }

    protected RemindDeliverVo parseRemindDeliver(String response) {
        RemindDeliverVo remindDeliverVo = null;
        try {
            // The whole reply is parsed without picking a nested key. Gson ignores JSON fields
            // that the VO does not declare, and VO fields with no matching JSON field keep their
            // defaults.
            remindDeliverVo = new Gson().fromJson(response,
                    new TypeToken<RemindDeliverVo>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remindDeliverVo;
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Example: userId 3 and orderId "A12" give {"user_id":3,"order_id":"A12"}, with keys
            // in HashMap order. userId is an int, so it is always present, while a null orderId is
            // dropped.
            map.put("user_id", userId);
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
