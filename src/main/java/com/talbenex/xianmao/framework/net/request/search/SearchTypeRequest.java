/*
 * Fetches the search category tree and returns its "search_category_tree" array as
 * SearchTypeItemVo items. org.json selects the array, and Gson maps each element along with any
 * nesting that the item class declares.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.search.SearchTypeItemVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SearchTypeRequest extends BaseRequest {

    public SearchTypeRequest(Response.Listener<List<SearchTypeItemVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getSearchCategoryTreeUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchTypes(response);
    }

    protected List<SearchTypeItemVo> parseSearchTypes(String data) {
        List<SearchTypeItemVo> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing or non-array "search_category_tree" raises an exception, which is printed
            // and leaves the result null. An empty array gives an empty list.
            result = new Gson().fromJson(object.getJSONArray("search_category_tree").toString(), new TypeToken<List<SearchTypeItemVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
