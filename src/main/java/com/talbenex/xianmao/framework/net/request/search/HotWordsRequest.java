/*
 * Fetches the hot search words from a fixed endpoint and maps the whole response body onto a
 * HotWords object with Gson. The GET sends no parameters.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.HotWords;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class HotWordsRequest extends BaseRequest {
    public HotWordsRequest(Response.Listener<HotWords> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getHotWordsUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseHotWords(response);
    }

    protected HotWords parseHotWords(String data) {
        HotWords result = null;
        try {
            // On a parse error the stack trace is printed and the method returns null instead of
            // throwing.
            result = new Gson().fromJson(data, new TypeToken<HotWords>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
