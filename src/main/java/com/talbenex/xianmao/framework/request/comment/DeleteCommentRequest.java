/*
 * Posts a comment id to the delete-comment endpoint as a JSON body and reports success with no
 * payload.
 */
package com.talbenex.xianmao.framework.request.comment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DeleteCommentRequest extends BaseRequest<Void> {
    private int commentId;

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    public DeleteCommentRequest(int commentId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getDeleteCommentUrl(), listener, errorListener);
        this.commentId = commentId;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            // The body is a single key, so comment 12 is sent as {"comment_id":12}.
            Map<String, Integer> map = new HashMap<>();
            map.put("comment_id", commentId);

            String jsonString = new Gson().toJson(map);
            return jsonString.getBytes(charset);
        } catch (Exception e) {
            // Falls back to BaseRequest's body if serialising or encoding fails.
            return super.encodeBody(charset);
        }
    }

    protected Void parseVoid(String data) {
        // The reply text is ignored, so the listener always receives null.
        return null;
    }
}
