/*
 * Posts a user id and an is_add flag to the chat-notice endpoint as JSON and ignores the response.
 * The constructor stores both ints, and encodeBody reads them when the body is built.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class UserFlagRequest extends BaseRequest {
    private int userId;
    private int isAdd;

    public UserFlagRequest(int userId, int isAdd,
                           Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST, ApiEndpoints.getInstance().getChatNoticeUrl(), listener, errorListener);
        this.isAdd = isAdd;
        this.userId = userId;
    }

    /**
     * For user 9 and isAdd 1, the body holds user_id:9 and is_add:1. isAdd is sent as the int
     * given, with no check that it is 0 or 1. If the bytes cannot be made, the base class body is
     * used.
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] bytes = null;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("user_id", userId);
            body.put("is_add", isAdd);

            bytes = new Gson().toJson(body).getBytes(paramsEncoding);
        } catch (Exception ex) {
            bytes =  super.encodeBody(paramsEncoding);
        }
        return bytes;
    }

    /**
     * Returns null for any response text.
     */
    protected Void parseVoid(String jsonString) {
        return null;
    }

    @Override
    protected Object parseData(String data) {
        return parseVoid(data);
    }
}
