/*
 * Fetches the current user's chat user by GET on the user-scoped chat/em_user path, and maps the
 * reply's "emUser" value to an EmUserVo.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.EmUserVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 根据用户查询环信用户请求
 */
public class EmUserRequest extends BaseRequest<EmUserVo> {
    public EmUserRequest(Response.Listener<EmUserVo> listener, Response.ErrorListener errorListener) {
        // Here buildUserUrl is called on ApiEndpoints directly and its builder is turned into a
        // string, so no later setUrl step is needed.
        super(Request.Method.GET, ApiEndpoints.buildUserUrl("chat/em_user").toString(), listener, errorListener);
    }

    @Override
    protected EmUserVo parseData(String json) {
        return parseEmUser(json);
    }

    protected EmUserVo parseEmUser(String json) {
        EmUserVo emUserVo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // The key is the camel-case "emUser", unlike the "emuser" of the by-goods lookup.
            // getString gives a nested object as JSON text for Gson, and any failure prints a
            // trace and yields null.
            String emUserStr = jsonObj.getString("emUser");
            emUserVo = new Gson().fromJson(emUserStr, new TypeToken<EmUserVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emUserVo;
    }

}
