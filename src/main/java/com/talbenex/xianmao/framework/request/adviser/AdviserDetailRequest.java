/*
 * Gets adviser data for the session user with a GET to the bind-adviser endpoint, passing that
 * user's id. Gson maps the reply's "adviser" object into an AdviserListVo. parseData delegates to
 * parseAdviserDetail, which prints any error and returns null.
 */
package com.talbenex.xianmao.framework.request.adviser;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdviserListVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class AdviserDetailRequest extends BaseRequest<AdviserListVo>{

    @Override
    protected AdviserListVo parseData(String response) {
        return parseAdviserDetail(response);
    }

    public AdviserDetailRequest(Response.Listener<AdviserListVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getBindAdviserUrl());
        // The id is captured when the request is constructed, not when it is sent. For id 15 the
        // URL ends in "?user_id=15".
        int userId = SessionManager.getInstance().getUserId();
        builder.append("?user_id=").append(userId);
        setUrl(builder.toString());
    }

    protected AdviserListVo parseAdviserDetail(String response) {
        AdviserListVo adviserListVo = null;
        try {
            JSONObject jsonObject  = new JSONObject(response);
            // getJSONObject throws if "adviser" is absent or not an object. That lands in the
            // catch below and yields null.
            jsonObject = jsonObject.getJSONObject("adviser");
            String data = jsonObject.toString();

            Gson gson = new Gson();
            Type adviserListVoType = new TypeToken<AdviserListVo>() {}.getType();
            adviserListVo = gson.fromJson(data, adviserListVoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adviserListVo;
    }
}
