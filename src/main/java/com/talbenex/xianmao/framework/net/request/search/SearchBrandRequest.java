/*
 * Fetches the recommended brands for search and returns the "list" array of the response as
 * SearchBrandVo items. org.json picks out the array and Gson maps each element.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.SearchBrandVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SearchBrandRequest extends BaseRequest {

    public SearchBrandRequest(Response.Listener<List<SearchBrandVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getSearchRecommendBrandUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchBrands(response);
    }

    protected List<SearchBrandVo> parseSearchBrands(String data) {
        List<SearchBrandVo> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing or non-array "list" raises an exception, which is printed and becomes a
            // null result. An empty array yields an empty list.
            result = new Gson().fromJson(object.getJSONArray("list").toString(), new TypeToken<List<SearchBrandVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
