/*
 * Fetches the launch-page redirect entries for a device and parses them into a list of
 * LaunchRedirectVo. The constructor builds the full query URL from its three string arguments, and
 * parseData hands the response text to parseList.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.LaunchRedirectVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class LaunchRedirectRequest extends BaseRequest {

    public LaunchRedirectRequest(String displayDensity, String deviceType, String access,
                          Response.Listener<List<LaunchRedirectVo>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        // The arguments are appended exactly as given. Density "x", type "y" and access "z" give
        // "...?display_density=x&device_type=y&access=z".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getLaunchPageUrl())
                .append("?display_density=").append(displayDensity)
                .append("&device_type=").append(deviceType)
                .append("&access=").append(access)
                .toString());
    }

    protected List<LaunchRedirectVo> parseList(String jsonString) {
        List<LaunchRedirectVo> data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // Only the value under list is kept. A missing key, a body that is not a JSON object,
            // or a Gson failure each end in the catch, which prints the stack trace and returns
            // null.
            String jsonList = json.getString("list");

            data = new Gson().fromJson(jsonList, new TypeToken<List<LaunchRedirectVo>>() {}.getType());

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
