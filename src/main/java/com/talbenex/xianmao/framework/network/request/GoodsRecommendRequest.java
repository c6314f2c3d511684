/*
 * Fetches a list of goods with a GET to the URL from getCartGoodsListUrl and returns the JSON
 * array under the list key as GoodsBasicInfo objects. The URL is set in the constructor, so this
 * request can be queued right away without a refresh or loadMore step.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GoodsRecommendRequest extends BaseRequest<List<GoodsBasicInfo>> {

    /**
     * 商品列表
     *
     * @param listener          请求监听
     * @param errorListener     异常回调
     */
    public GoodsRecommendRequest(Response.Listener<List<GoodsBasicInfo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET,"",listener,errorListener);
        setUrl(ApiEndpoints.getInstance().getCartGoodsListUrl());
    }

    @Override
    protected List<GoodsBasicInfo> parseData(String rawString) {

        return parseGoodsList(rawString);
    }

    /**
     * 商品列表数据解析，取json中的list节点
     * @param dataString    请求返回的json串
     * @return list表对象
     */
    protected List<GoodsBasicInfo> parseGoodsList(String dataString){
        List<GoodsBasicInfo> goodses = null;
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            // A reply without a list key, or one that is not JSON, throws here; the exception is
            // printed and null is returned.
            String dataNode = jsonObject.getString("list");
            goodses = new Gson().fromJson(dataNode, new TypeToken<List<GoodsBasicInfo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }

        return goodses;
    }

}
