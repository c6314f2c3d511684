/*
 * Sends a relation between two users by POSTing both ids as JSON to getChatShieldUrl. The reply is
 * ignored, since parseData returns null.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 屏蔽请求
 */
public class UserRelationRequest extends BaseRequest<Void> {

    private int userId;
    private int otherUserId;

    public UserRelationRequest(int userId, int otherUserId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getChatShieldUrl(), listener, errorListener);
        this.userId = userId;
        this.otherUserId = otherUserId;
    }

    @Override
    protected Void parseData(String json) {
        return parseNothing(json);
    }

    protected Void parseNothing(String json) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String bodyEncoding) {
        byte[] data = null;
        try {
            Map<String, Object> bodyMap = new HashMap(2);
            // Both ids go in as JSON numbers; for example, 3 and 8 give
            // {"user_id":3,"other_user_id":8}, in HashMap order.
            bodyMap.put("user_id", userId);
            bodyMap.put("other_user_id", otherUserId);

            String jsonStr = new Gson().toJson(bodyMap);
            data = jsonStr.getBytes(bodyEncoding);
        } catch (Exception e) {
            // Any exception while the body is built or encoded falls back to the superclass body.
            data = super.encodeBody(bodyEncoding);
        }
        return data;
    }

}
