/*
 * POSTs a user id and a goods id to the URL from getDeleteGoodsUrl and ignores the reply.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserGoodsRequest extends BaseRequest {

    private int userId;
    private String goodsId;
    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    /**
     * Takes a raw Response.Listener, so any listener type compiles; parseData always yields null
     * for it.
     */
    public UserGoodsRequest(int userId, String goodsId, Response.Listener listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getDeleteGoodsUrl(),listener,errorListener);
        this.userId = userId;
        this.goodsId = goodsId;
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", userId);
            // The body is a two-key JSON object, with user_id as a number and goods_id as a
            // string.
            params.put("goods_id", goodsId);
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            // Failures are dropped without logging, and the base class body is sent instead.
            return super.encodeBody(encoding);
        }
    }
}
