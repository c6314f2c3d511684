/*
 * Fetches the saved recovery preference as JSON with a GET and maps the
 * get_recovery_preference_in_json array onto FilterParam objects. The endpoint takes no
 * parameters, so the URL goes straight to the base constructor. parseData delegates to
 * parseFilterParams.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterParamRequest extends BaseRequest {

    public FilterParamRequest(Response.Listener<List<FilterParam>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getRecoveryPreferenceJsonUrl(), listener, errorListener);
    }

    @Override
    protected List<FilterParam> parseData(String json) {
        return parseFilterParams(json);
    }

    protected List<FilterParam> parseFilterParams(String json) {
        // Null is the failure result. An empty array yields an empty list instead.
        List<FilterParam> list = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The key must hold an array; an object or a missing key throws, and the method
            // returns null.
            JSONArray array = jsonObject.getJSONArray("get_recovery_preference_in_json");

            Gson gson = new Gson();
            list = gson.fromJson(array.toString(), new TypeToken<List<FilterParam>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
