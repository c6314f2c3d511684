/*
 * Fetches the first page of search tags, with page 0 fixed in the URL, and returns the "result"
 * array of the reply as SearchTagVo items. org.json selects the array and Gson maps each element.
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

public class SearchTagListRequest extends BaseRequest {

    public SearchTagListRequest(Response.Listener<List<SearchTagVo>> listener, Response.ErrorListener errorListener) {
        // The page is always 0 here. SearchTagPageRequest builds the same endpoint with any page
        // number the caller chooses.
        super(Method.GET, ApiEndpoints.getInstance().getFqTagListUrl() + "?page=0", listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchTagList(response);
    }

    protected List<SearchTagVo> parseSearchTagList(String data) {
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
