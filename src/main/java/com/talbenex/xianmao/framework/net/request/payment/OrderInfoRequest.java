/*
 * POSTs an order id to the URL from getCancelRefundUrl and reads the order_info object of the
 * reply into a TradeOrderInfo. encodeBody writes the order_id JSON body at send time, and
 * parseData hands the reply to parseOrderInfo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderInfoRequest extends BaseRequest {

    /**
     * Set once in the constructor and read only by encodeBody.
     */
    private String orderId;

    @Override
    protected Object parseData(String data) {
        return parseOrderInfo(data);
    }

    public OrderInfoRequest(String orderId,
                            Response.Listener<TradeOrderInfo> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getCancelRefundUrl(),listener,errorListener);
        this.orderId = orderId;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // If building the body fails, the trace is printed and the base class body is used
            // instead.
            return super.encodeBody(encoding);
        }
    }

    protected TradeOrderInfo parseOrderInfo(String jsonString){
        TradeOrderInfo orderInfo = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // Only the nested order_info object is kept and the reply's other top-level keys are
            // ignored. If order_info is absent, the method returns null.
            String jsonOrderInfo = jsonRoot.getJSONObject("order_info").toString();

            Gson gson = new Gson();
            // For this non-generic class, the TypeToken acts the same as passing
            // TradeOrderInfo.class.
            orderInfo = gson.fromJson(jsonOrderInfo, new TypeToken<TradeOrderInfo>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return orderInfo;

    }
}
