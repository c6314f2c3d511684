/*
 * Fetches one goods item's details with a GET whose query is built in the constructor. It turns
 * the goods_detail node of the JSON reply into a GoodsDetailVo, and any parse failure is printed
 * and yields null.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 商品详情请求
 */
public class GoodsDetailRequest extends BaseRequest<GoodsDetailVo> {

    /**
     * 商品详情
     *
     * @param userId 用户id，为0时不传
     * @param goodsId 商品ID
     * @param listener 请求监听
     * @param errorListener 异常监听
     */
    public GoodsDetailRequest(int userId, String goodsId, Response.Listener listener,
                              Response.ErrorListener errorListener) {
        // An empty URL is passed because the query is not built yet; setUrl below replaces it.
        super(Method.GET, "", listener, errorListener);

        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getGoodsDetailUrl());
        urlBuilder.append("?");
        urlBuilder.append("goods_id=").append(goodsId);
        if (userId != 0){
            // Example: goods id g1 and user 7 give ...?goods_id=g1&user_id=7, while with user 0
            // the URL ends at goods_id=g1.
            urlBuilder.append("&user_id="+userId);
        }
        Logger.printWithoutThrowable(urlBuilder.toString(), new Object[0]);
        setUrl(urlBuilder.toString());
    }

    @Override
    protected GoodsDetailVo parseData(String rawString) {
        GoodsDetailVo goodsDetail = null;
        try {
            JSONObject object = new JSONObject(rawString);
            // getString returns the node's JSON text, which Gson then parses into the model; a
            // missing key throws and leads to null.
            String dataNode = object.getString("goods_detail");
            goodsDetail = new Gson().fromJson(dataNode, new TypeToken<GoodsDetailVo>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsDetail;
    }

}
