/*
 * Fetches the available sort options from the getPaixuItemListUrl endpoint and returns the
 * "result" array of the response as SearchSortVo items. org.json selects the array and Gson maps
 * each element.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.search.SearchSortVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SearchSortRequest extends BaseRequest {

    public SearchSortRequest(Response.Listener<List<SearchSortVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getPaixuItemListUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchSorts(response);
    }

    protected List<SearchSortVo> parseSearchSorts(String data) {
        List<SearchSortVo> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing or non-array "result" raises an exception, which is printed and leaves the
            // result null. An empty array gives an empty list.
            result = new Gson().fromJson(object.getJSONArray("result").toString(), new TypeToken<List<SearchSortVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
