/*
 * Looks up the chat user tied to one goods item. It sends a GET to getChatBalanceUrl with goods_id
 * in the query, and Gson maps the reply's "emuser" value to an EmUserVo.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.EmUserVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 根据商品查询环信用户请求
 */
public class EmUserByGoodsRequest extends BaseRequest<EmUserVo> {
    public EmUserByGoodsRequest(String goodsId, Response.Listener<EmUserVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getChatBalanceUrl());
        // goodsId is appended as given, so a null id puts the text "null" in the query.
        urlBuilder.append("?goods_id=").append(goodsId);
        setUrl(urlBuilder.toString());
    }

    @Override
    protected EmUserVo parseData(String json) {
        return parseEmUserByGoods(json);
    }

    protected EmUserVo parseEmUserByGoods(String json) {
        EmUserVo emUserVo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // The key is the lower-case "emuser". If it is missing, getString throws, the stack
            // trace is printed and null is returned.
            String emUserStr = jsonObj.getString("emuser");
            emUserVo = new Gson().fromJson(emUserStr, new TypeToken<EmUserVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emUserVo;
    }

}
