/*
 * Fetches brand names with a GET to the classification endpoint and returns them as a list of
 * strings taken from the reply's "list" array.
 */
package com.talbenex.xianmao.framework.request.brand2;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取品牌列表
 * @category 品牌列表
 */
public class BrandListRequest extends BaseRequest<List<String>> {

    @Override
    protected List<String> parseData(String data) {
        return parseStringList(data);
    }

    public BrandListRequest(Response.Listener<List<String>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getClassificationUrl(), listener, errorListener);
    }


    protected List<String> parseStringList(String data) {
        // Stays null when the reply is not an object with a "list" array of strings, because
        // errors are swallowed.
        List<String> list = null;
        try {
            JSONObject json = new JSONObject(data);
            // The array is turned back into text so Gson can read it on its own. For example,
            // {"list":["a","b"]} gives ["a","b"].
            data = json.getJSONArray("list").toString();

            Gson gson = new Gson();
            Type dataType = new TypeToken<List<String>>() {
            }.getType();
            list = gson.fromJson(data, dataType);
        } catch (Exception e) {
        }

        return list;
    }


}
