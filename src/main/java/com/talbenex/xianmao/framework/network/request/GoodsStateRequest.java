/*
 * Posts a goods id and a user id as JSON to the URL from getSetOffsaleUrl. The constructor stores
 * both ids and encodeBody serializes them when the body is requested. parseData passes the reply
 * to parseCount, which returns null, so the listener receives a null Integer whatever the reply
 * holds.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GoodsStateRequest extends BaseRequest<Integer> {

    private int userId;
    private String goodsId;

    /**
     * 设置商品下架状态
     *
     * @param userId            用户id
     * @param goodsId           商品id
     * @param listener          请求监听
     * @param errorListener     异常监听
     */
    public GoodsStateRequest(int userId,String goodsId,Response.Listener listener,Response.ErrorListener errorListener
    ) {
        super(Method.POST,ApiEndpoints.getInstance().getSetOffsaleUrl(),listener,errorListener);
        this.userId = userId;
        this.goodsId = goodsId;
    }

    /**
     * 通过body将请求的参数传给后台
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {

        byte[] bytebody  = null;
        Gson gson = new Gson();
        try {
            Map<String, Object> param = new HashMap<>();
            param.put("goods_id", goodsId);
            param.put("user_id",userId);
            bytebody =  gson.toJson(param).getBytes(paramsEncoding);
        } catch (Exception e) {
            // Any failure while building or encoding the JSON falls back to the superclass's body
            // encoding.
            bytebody  = super.encodeBody(paramsEncoding);

        }
        return bytebody;
    }

    @Override
    protected Integer parseData(String rawString) {
        return parseCount(rawString);
    }

    /**
     * Protected hook that a subclass can override to read a number from the reply.
     */
    protected Integer parseCount(String dataString){
        return null;
    }

}
