/*
 * Asks the patch endpoint for a patch that matches the app's version name, and parses the whole
 * response body as one PatchVo. The query always carries type=1. Parse failures are printed and
 * turn into a null result.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PatchVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.belnevio.freeza.util.VersionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PatchRequest extends BaseRequest {

    public PatchRequest(Response.Listener<PatchVo> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        // With version name V, the URL ends in "?version=V&type=1". The type value is a fixed
        // string and is never taken from a caller.
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getPatchUriUrl())
                .append("?version=").append(VersionUtils.getVersionName(AdApplication.getInstance()))
                .append("&type=").append("1")
                .toString());
    }

    protected PatchVo parsePatch(String jsonString) {
        PatchVo data = null;
        try {
            // The whole body maps onto PatchVo with no wrapper key, unlike the list requests in
            // this package, which first pick out one field.
            data = new Gson().fromJson(jsonString, new TypeToken<PatchVo>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parsePatch(data);
    }
}
