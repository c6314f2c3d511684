/*
 * Loads goods related to one goods item with a GET to the recommend goods endpoint and maps the
 * goods_list array of the reply onto GoodsRecommendInfo. The URL, carrying goods_id, is complete
 * after construction. parseData delegates to parseRelatedGoods, which reads the same goods_list
 * key as RecommendGoodsRequest.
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

public class RelatedGoodsRequest extends BaseRequest {

    public RelatedGoodsRequest(String goodsId, Response.Listener<List<GoodsRecommendInfo>> listener,
                               Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getRecommendGoodsUrl());

        // goodsId is appended as given, so a null id becomes the text null in the query.
        builder.append("?goods_id=")
                .append(goodsId);

        this.setUrl(builder.toString());
    }

    @Override
    protected List<GoodsRecommendInfo> parseData(String json) {
        return parseRelatedGoods(json);
    }

    protected List<GoodsRecommendInfo> parseRelatedGoods(String json) {
        // Returned as null when parsing throws, and the stack trace is printed.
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
