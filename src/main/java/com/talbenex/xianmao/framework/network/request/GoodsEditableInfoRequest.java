/*
 * Loads the editable details of one goods item for a user and decodes the "goods_editable_info"
 * object into a GoodsEditableInfo. Either of the two constructors builds the query URL. The second
 * one adds a type parameter and otherwise makes the same request.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class GoodsEditableInfoRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    /**
     * Produces ...?user_id=U&goods_id=G with no type parameter. Its listener is untyped.
     */
    public GoodsEditableInfoRequest(int userId, String goodsId, Response.Listener listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getEditableGoodsInfoUrl());
        builder.append("?user_id=").append(userId);
        builder.append("&goods_id=").append(goodsId);
        setUrl(builder.toString());
    }

    public GoodsEditableInfoRequest(int userId, String goodsId, int type, Response.Listener<GoodsEditableInfo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getEditableGoodsInfoUrl());
        builder.append("?user_id=").append(userId);
        builder.append("&goods_id=").append(goodsId);
        // For user 4, goods "g9" and type 1, the URL ends ?user_id=4&goods_id=g9&type=1. goodsId
        // is appended as given, without URL encoding.
        builder.append("&type=").append(type);
        setUrl(builder.toString());
    }

    protected GoodsEditableInfo parseResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // The details must be wrapped in a "goods_editable_info" object. Without that object
            // the method returns null.
            String goodsEditableInfo = jsonObject.getJSONObject("goods_editable_info").toString();

            Gson gson = new Gson();
            return gson.fromJson(goodsEditableInfo,new TypeToken<GoodsEditableInfo>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

}
