/*
 * Loads a brand list by GET from a URL the caller supplies, and turns the "list" array of the
 * reply into Brand objects through Gson.
 */
package com.talbenex.xianmao.framework.request.brand;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.Brand;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class BrandListRequest extends BaseRequest<List<Brand>> {
    public BrandListRequest(String url, Response.Listener<List<Brand>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
    }

    @Override
    protected List<Brand> parseData(String json) {
        return parseBrandList(json);
    }

    protected List<Brand> parseBrandList(String json) {
        List<Brand> brandList = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getJSONArray throws when "list" is missing or is not an array, and the catch then
            // returns null with nothing logged. An empty array still gives an empty list, so []
            // and a failure stay apart.
            brandList = new Gson().fromJson(jsonObj.getJSONArray("list").toString(), new TypeToken<List<Brand>>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }

        return brandList;
    }
}
