/*
 * Sends a POST that changes the price of one goods line in an order and ignores the reply. The
 * constructor stores the order id, goods id and new price. encodeBody then wraps the goods id and
 * price in a one-element order_goods array of SimpleModifyTrade, placed next to order_id.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.SimpleModifyTrade;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyGoodsPriceRequest extends BaseRequest {
    private String orderId;
    private String goodsId;
    private double newPrice;

    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    public ModifyGoodsPriceRequest(String orderId, String goodsId, double newPrice,
                                   Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getModifyPriceUrl(),listener,errorListener);
        this.orderId = orderId;
        this.goodsId = goodsId;
        this.newPrice = newPrice;
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }
    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);

            // A list is used even for a single item; its capacity of 1 matches the one entry added
            // below.
            List<SimpleModifyTrade> modifyTrades = new ArrayList<SimpleModifyTrade>(1);
            SimpleModifyTrade simpleModifyTrade = new SimpleModifyTrade();
            simpleModifyTrade.setGoods_id(goodsId);
            simpleModifyTrade.setNew_price(newPrice);
            modifyTrades.add(simpleModifyTrade);
            params.put("order_goods", modifyTrades);

            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            // If serialization or the encoding name fails, the body falls back to whatever the
            // base class produces.
            return super.encodeBody(encoding);
        }
    }
}
