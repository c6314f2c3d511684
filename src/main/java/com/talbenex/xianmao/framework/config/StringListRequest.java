/*
 * Loads the discover list as plain strings. It makes a GET to the discover-list endpoint and
 * parses the value under list into a List<String> with Gson.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class StringListRequest extends BaseRequest {
    public StringListRequest(Response.Listener<List<String>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, ApiEndpoints.getInstance().getDiscoverListUrl(), listener, errorListener);
    }

    protected List<String> parseList(String jsonString) {
        List<String> data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // Any failure, including a missing list key, is printed and returns null. A value such
            // as ["a","b"] comes back as a list of two strings.
            String jsonList = json.getString("list");

            data = new Gson().fromJson(jsonList, new TypeToken<List<String>>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseList(data);
    }
}
