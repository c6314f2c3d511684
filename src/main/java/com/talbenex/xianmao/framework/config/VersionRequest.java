/*
 * Checks for an app update. It sends the current version and platform numbers to the check-update
 * endpoint and parses the latest_version entry into a VersionVo.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.VersionVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class VersionRequest extends BaseRequest {

    public VersionRequest(int version,int platform,
                          Response.Listener<VersionVo> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        // The URL is built by plain concatenation, so version 12 and platform 1 give
        // "...?version=12&platform=1".
        setUrl(ApiEndpoints.getInstance().getCheckUpdateUrl() +
                "?version=" + version + "&platform=" + platform);
    }

    protected VersionVo parseVersion(String jsonString) {
        VersionVo data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // latest_version is read as text and parsed by Gson. If it is missing or cannot be
            // parsed, the stack trace is printed and null is returned.
            String jsonVersion = json.getString("latest_version");

            data = new Gson().fromJson(jsonVersion, new TypeToken<VersionVo>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseVersion(data);
    }
}
