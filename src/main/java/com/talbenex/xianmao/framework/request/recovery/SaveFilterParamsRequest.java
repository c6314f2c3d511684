/*
 * Saves the recovery filter preferences with a POST whose JSON body wraps the FilterParam list
 * under params. The constructor stores the list and the endpoint, and encodeBody serializes it.
 * parseData returns null for any reply, matching the listener's Void type.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveFilterParamsRequest extends BaseRequest {

    private List<FilterParam> params;

    public SaveFilterParamsRequest(List<FilterParam> params, Response.Listener<Void> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getSetRecoveryPreferenceUrl(), listener, errorListener);
        this.params = params;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] ret;
        try {
            Map<String, Object> body = new HashMap<>();
            // The params key is always put, even for an empty list, which encodes as an empty
            // array.
            body.put("params", params);

            Gson gson = new Gson();
            String jsonBody = gson.toJson(body);
            ret = jsonBody.getBytes(charset);
        } catch (Exception e) {
            // Falls back to the base class body if encoding fails.
            ret = super.encodeBody(charset);
        }

        return ret;
    }

    @Override
    protected Void parseData(String json) {
        return parseSaveResult(json);
    }

    protected Void parseSaveResult(String json) {
        return null;
    }
}
