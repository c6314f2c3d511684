/*
 * Fetches the recommended goods list with a GET to the adviser goods endpoint and turns the reply
 * into GoodsRecommendInfo objects. The constructor sets the full URL, so the request is complete
 * once built. parseData hands the body to parseGoodsList, which reads the goods_list array and
 * maps it with Gson.
 */
package com.talbenex.xianmao.framework.request.recommend;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.GoodsRecommendInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendGoodsRequest extends BaseRequest {

    public RecommendGoodsRequest(Response.Listener<List<GoodsRecommendInfo>> listener, Response.ErrorListener errorListener) {
        // The base request gets an empty URL here, and the real address is set a few lines below
        // with setUrl.
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getAdviserGoodsUrl());

        this.setUrl(builder.toString());
    }

    @Override
    protected List<GoodsRecommendInfo> parseData(String json) {
        return parseGoodsList(json);
    }

    protected List<GoodsRecommendInfo> parseGoodsList(String json) {
        // Stays null if the body is not a JSON object, has no goods_list array, or Gson fails;
        // each such error is printed and swallowed.
        List<GoodsRecommendInfo> list = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("goods_list");
            Gson gson = new Gson();
            list = gson.fromJson(array.toString(), new TypeToken<List<GoodsRecommendInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
