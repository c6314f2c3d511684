/*
 * Sends one goods id in a JSON POST body and decodes the response into a GoodsAddVo.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.model.GoodsAddVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GoodsAddRequest extends BaseRequest {
    private String goodsId;

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public GoodsAddRequest(String goodsId, Response.Listener<GoodsAddVo> listener, Response.ErrorListener errorListener) {
        super(
                Request.Method.POST,
                ApiEndpoints.getInstance().getAddGoodsUrl(),
                listener,
                errorListener
        );

        // Held until encodeBody runs, where it becomes the only field of the body.
        this.goodsId = goodsId;
    }


    protected GoodsAddVo parseResponse(String data) {
        try {
            Gson gson = new Gson();
            // The whole response is mapped onto GoodsAddVo, and malformed JSON yields null.
            return gson.fromJson(data, new TypeToken<GoodsAddVo>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    protected byte[] encodeBody(String charset) {
        // Produces a body like {"goods_id":"123"}. The id is a String, so it is sent quoted. If
        // encoding fails, the base class's encodeBody is used.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goods_id", goodsId);
            Gson gson = new Gson();
            return gson.toJson(map).getBytes(charset);
        } catch (Exception ex) {
            return super.encodeBody(charset);
        }
    }
}
