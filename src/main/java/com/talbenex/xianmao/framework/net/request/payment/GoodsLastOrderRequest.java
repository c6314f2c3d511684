/*
 * Fetches by GET the most recent order for one goods serial number and turns the order_detail
 * object of the reply into a TradeOrderDetailVo. parseData hands the body to parseOrderDetail.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class GoodsLastOrderRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseOrderDetail(data);
    }

    public GoodsLastOrderRequest(String goodsSn,Response.Listener<TradeOrderDetailVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // goodsSn fills the %s of the query string through formatUrl, replacing the empty URL
        // given to super.
        setUrl(formatUrl("trade/goods_last_order?goods_sn=%s", goodsSn));
    }

    protected TradeOrderDetailVo parseOrderDetail(String jsonString) {
        TradeOrderDetailVo tradeOrderDetailVo = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // A missing or non-object order_detail throws, and the catch turns that into a null
            // result.
            String jsonOrderDetail = jsonRoot.getJSONObject("order_detail").toString();

            Gson gson = new Gson();
            tradeOrderDetailVo = gson.fromJson(jsonOrderDetail, new TypeToken<TradeOrderDetailVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeOrderDetailVo;
    }
}
