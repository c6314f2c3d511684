/*
 * Posts a list of goods ids to the URL from getRemoveCartGoodsListUrl and returns the total_num
 * value from the reply. encodeBody wraps the list under goods_id_list, and parseTotalNum reads the
 * count, giving -1 when it cannot.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交商品id列表，返回总数
 */
public class GoodsTotalNumRequest extends BaseRequest<Integer> {

    /**
     * Stored as the reference passed in, without a copy; a null or empty list leaves the body
     * null.
     */
    private List<String> goodsIds = null;
    /**
     * @param goodsIds          商品id列表
     * @param listener          请求监听
     * @param errorListener     异常回调
     */
    public GoodsTotalNumRequest(List<String> goodsIds,Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getRemoveCartGoodsListUrl(), listener, errorListener);
        this.goodsIds = goodsIds;
    }

    /**
     * 通过body将请求的参数传给后台，列表为空时不带body
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {

        byte[] bytebody  = null;
        Gson gson = new Gson();
        try {
            if(goodsIds != null && goodsIds.size()>0) {
                Map<String, Object> param = new HashMap<>();
                param.put("goods_id_list",goodsIds);
                // Example: ids a and b give {"goods_id_list":["a","b"]}.
                bytebody =  gson.toJson(param).getBytes(paramsEncoding);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bytebody  = super.encodeBody(paramsEncoding);
        }
        return bytebody;
    }

    @Override
    protected Integer parseData(String rawString) {
        return parseTotalNum(rawString);
    }

    protected Integer parseTotalNum(String dataString){
        Integer cartNum = -1;      // 解析失败时返回 -1
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // A reply that is not a JSON object or lacks total_num throws JSONException here,
            // which leaves the -1.
            cartNum = jsonObject.getInt("total_num");
        }catch (JSONException e){
            e.printStackTrace();
        }

        return cartNum;
    }

}
