/*
 * Fetches one page of search tags from the same endpoint as SearchTagListRequest, using a page
 * number supplied by the caller. The "result" array of the reply is returned as SearchTagVo items
 * mapped by Gson.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.search.SearchTagVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SearchTagPageRequest extends BaseRequest {

    public SearchTagPageRequest(int page, Response.Listener<List<SearchTagVo>> listener, Response.ErrorListener errorListener) {
        // For page 3 the URL is the tag-list endpoint plus "?page=3". Page 0 gives the same URL
        // that SearchTagListRequest builds, and the number is not range-checked.
        super(Method.GET, ApiEndpoints.getInstance().getFqTagListUrl() + "?page=" + page, listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchTagPage(response);
    }

    protected List<SearchTagVo> parseSearchTagPage(String data) {
        List<SearchTagVo> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing or non-array "result" raises an exception, which is printed and leaves the
            // result null. An empty array gives an empty list.
            result = new Gson().fromJson(object.getJSONArray("result").toString(), new TypeToken<List<SearchTagVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
