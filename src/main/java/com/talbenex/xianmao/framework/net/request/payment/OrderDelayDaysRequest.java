/*
 * POSTs an order id to the URL from getDelayUrl and reads back one integer, delay_days, from the
 * top level of the JSON reply. encodeBody builds the order_id body, and parseData delegates to
 * parseDelayDays.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderDelayDaysRequest extends BaseRequest {

    private String orderId = null;
    @Override
    protected Object parseData(String data) {
        return parseDelayDays(data);
    }

    public OrderDelayDaysRequest(String orderId,Response.Listener<Integer> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getDelayUrl(),listener,errorListener);
        this.orderId = orderId;
    }

    protected Integer parseDelayDays(String jsonString) {
        // A boxed Integer, so a failed parse returns null rather than 0.
        Integer delayDays = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // For a reply of {"delay_days": 3} this yields 3. A missing key, or a value that
            // cannot be read as a number, throws and leaves the result null.
            delayDays = jsonRoot.getInt("delay_days");
        }catch (Exception e){
            e.printStackTrace();
        }
        return delayDays;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the trace and uses the base class body when building the JSON fails.
            return super.encodeBody(encoding);
        }
    }
}
