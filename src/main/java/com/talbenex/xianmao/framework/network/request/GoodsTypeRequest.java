/*
 * Posts a goods id and an integer type as a JSON body to the switch-sale endpoint. The constructor
 * stores both values, and encodeBody serializes them when the body is built.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GoodsTypeRequest extends BaseRequest {
    private String goodsId;
    private int type;

    public GoodsTypeRequest(int type,String goodsId,
                            Response.Listener listener, Response.ErrorListener errorListener){
        super(
                Request.Method.POST,
                ApiEndpoints.getInstance().getSwitchSaleUrl(),
                listener,
                errorListener
        );
        this.type = type;
        this.goodsId = goodsId;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            // Produces a body like {"goods_id":"a1","type":2}, and HashMap gives the keys no fixed
            // order. If building or encoding throws, the base class's encodeBody result is used.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goods_id",goodsId);
            map.put("type",type);

            Gson gson = new Gson();
            return gson.toJson(map).getBytes(charset);
        } catch (Exception ex) {
            return super.encodeBody(charset);
        }
    }

    protected Integer parseResponse(String data) {
        return null;
    }
    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }
}
