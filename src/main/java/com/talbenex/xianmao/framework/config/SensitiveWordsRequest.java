/*
 * Fetches the sensitive-word list from its fixed endpoint and converts the sensitive_words array
 * into SensitiveWords objects. No parameters are sent, and the URL is used as ApiEndpoints returns
 * it.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.SensitiveWords;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class SensitiveWordsRequest extends BaseRequest {

    public SensitiveWordsRequest(Response.Listener<List<SensitiveWords>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getSensitivityWordsUrl(),
                listener, errorListener);
    }

    protected List<SensitiveWords> parseWords(String jsonString) {
        List<SensitiveWords> data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // getJSONArray throws when the key is missing or is not an array. The empty catch then
            // leaves data as null with nothing logged, so callers see null rather than an empty
            // list.
            data = new Gson().fromJson(json.getJSONArray("sensitive_words").toString(),
                    new TypeToken<List<SensitiveWords>>() {}.getType());

        } catch (Exception e) {
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseWords(data);
    }
}
