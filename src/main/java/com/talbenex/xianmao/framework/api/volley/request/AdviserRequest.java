/*
 * Fetches a single adviser with GET from a fixed URL. It returns the object under the reply's
 * adviser key as an AdviserListVo.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdviserListVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class AdviserRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseAdviser(data);
    }

    public AdviserRequest(Response.Listener<AdviserListVo> listener,
                          Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getAdviserUrl(), listener, errorListener);
    }

    /**
     * Pulls out the adviser object, turns it back into JSON text and lets Gson map it. If the key
     * is missing or is not an object, getJSONObject throws, the trace is printed and null is
     * returned.
     */
    protected AdviserListVo parseAdviser(String data) {
        AdviserListVo result = null;
        try {
            JSONObject json = new JSONObject(data);
            String adviserStr = json.getJSONObject("adviser").toString();

            Gson gson = new Gson();
            result = gson.fromJson(adviserStr,
                    new TypeToken<AdviserListVo>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
