/*
 * Loads the full detail of one order by GET and unwraps the order_detail object of the reply into
 * a TradeOrderDetailVo. The constructor builds the query URL itself, and parseOrderDetail logs the
 * raw reply before parsing it.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.util.Log;

import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class OrderDetailRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseOrderDetail(data);
    }

    public OrderDetailRequest(String orderId,Response.Listener<TradeOrderDetailVo> listener, Response.ErrorListener errorListener){
        super(Method.GET, "",listener,errorListener);
        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getOrderDetailUrl());
        // Appends ?order_id= directly, so the base URL must carry no query string of its own.
        // Order id "88" gives the base URL followed by "?order_id=88".
        builder.append("?order_id=");
        builder.append(orderId);
        // The full URL is logged at error level, under the tag orderDetail, every time a request
        // is constructed.
        Log.e("orderDetail",builder.toString());
        setUrl(builder.toString());
    }

    protected TradeOrderDetailVo parseOrderDetail(String jsonString){
        TradeOrderDetailVo tradeOrderDetailVo = null;
        try {
            // Logs the raw body at debug level, under the tag OkHttp, before parsing.
            Log.d("OkHttp", jsonString);
            JSONObject jsonRoot = new JSONObject(jsonString);
            // A missing order_detail object throws here, and the method then returns null.
            String jsonOrderDetail = jsonRoot.getJSONObject("order_detail").toString();

            Gson gson = new Gson();
            tradeOrderDetailVo = gson.fromJson(jsonOrderDetail, new TypeToken<TradeOrderDetailVo>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return tradeOrderDetailVo;
    }
}
