/*
 * Requests the launch list for one user with a GET and converts the list array of the reply into
 * RedirectVo objects. The constructor builds the full URL, and the user id is the only query
 * parameter. parseData delegates to parseRedirectList.
 */
package com.talbenex.xianmao.framework.request.recommend;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedirectListRequest extends BaseRequest {

    public RedirectListRequest(int userId, Response.Listener<List<RedirectVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getLaunchListUrl());

        // Example: userId 42 gives the launch list endpoint followed by ?user_id=42.
        builder.append("?user_id=").append(userId);

        this.setUrl(builder.toString());
    }

    @Override
    protected List<RedirectVo> parseData(String json) {
        return parseRedirectList(json);
    }

    protected List<RedirectVo> parseRedirectList(String json) {
        // Any parse failure leaves this null and is dropped silently, with no log output.
        List<RedirectVo> list = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("list");
            Gson gson = new Gson();
            list = gson.fromJson(array.toString(), new TypeToken<List<RedirectVo>>() {
            }.getType());
        } catch (Exception e) {

        }

        return list;
    }
}
