/*
 * Fetches the search text map and returns the "result" object of the response as a KeywordMapVo.
 * org.json isolates that nested object and Gson maps it, so any fields outside "result" are
 * ignored.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.search.KeywordMapVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class KeywordMapRequest extends BaseRequest {

    public KeywordMapRequest(Response.Listener<KeywordMapVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getSearchTextMapUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseKeywordMap(response);
    }

    protected KeywordMapVo parseKeywordMap(String data) {
        KeywordMapVo result = null;
        try {
            JSONObject json = new JSONObject(data);
            // A body without a "result" object, or one that Gson cannot map, prints the trace and
            // yields null.
            result = new Gson().fromJson(json.getJSONObject("result").toString(), new TypeToken<KeywordMapVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
