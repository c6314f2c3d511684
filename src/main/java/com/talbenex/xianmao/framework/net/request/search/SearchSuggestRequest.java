/*
 * Fetches search suggestions for a typed keyword. The keyword is UTF-8 URL-encoded into the query
 * string, and the "result" array of the reply is returned as a list of plain strings.
 */
package com.talbenex.xianmao.framework.net.request.search;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class SearchSuggestRequest extends BaseRequest {

    public SearchSuggestRequest(String keyword, Response.Listener<List<String>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getSearchSuggestUrl());
        // The parameter name is always appended, so a null or empty keyword produces a URL ending
        // in "?keyword=" with no value.
        builder.append("?keyword=");
        if (!TextUtils.isEmpty(keyword)) {
            try {
                // Encoding keeps reserved characters from breaking the query. For example, "a&b"
                // becomes "a%26b", so the ampersand cannot start a new parameter.
                builder.append(URLEncoder.encode(keyword, "UTF-8").toString());
            } catch (UnsupportedEncodingException e) {
                // On failure the value is left out, exactly as for an empty keyword.
                e.printStackTrace();
            }
        }
        setUrl(builder.toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseSearchSuggestions(response);
    }

    protected List<String> parseSearchSuggestions(String data) {
        List<String> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing "result" array or a mapping error prints the trace and returns null. An
            // empty array gives an empty list.
            result = new Gson().fromJson(object.getJSONArray("result").toString(), new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
