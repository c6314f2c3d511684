/*
 * Sends a POST carrying post_id and user_id as JSON to the URL that ApiEndpoints.getDeletePostUrl
 * returns. Nothing is read from the response: parseJson returns null, so the listener learns only
 * that the call succeeded.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PostSaveRequest extends BaseRequest<Void> {

    private int postId;
    private int userId;

    public PostSaveRequest(int postId, int userId, Response.Listener<Void > listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getDeletePostUrl(), listener, errorListener);
        this.postId = postId;
        this.userId = userId;
    }

    @Override
    protected Void parseData(String data) {
        return parseJson(data);
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] result;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("post_id", postId);
            params.put("user_id", userId);
            String jsonString = new Gson().toJson(params);
            result = jsonString.getBytes(charset);
        } catch (Exception e) {
            // If encoding throws, e.g. for an unknown charset name, the base class body replaces
            // the JSON and the two ids are not sent.
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Void parseJson(String data){
        return null;
    }

}
