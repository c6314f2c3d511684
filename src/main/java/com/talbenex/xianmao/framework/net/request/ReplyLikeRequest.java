/*
 * POSTs reply_id and user_id as a JSON body to the URL from ApiEndpoints.getDeleteReplyUrl. The
 * response body is ignored, so listeners receive null and only success versus error carries
 * information.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ReplyLikeRequest extends BaseRequest<Void> {

    private int replyId;
    private int userId;

    public ReplyLikeRequest(int replyId, int userId, Response.Listener<Void > listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getDeleteReplyUrl(), listener, errorListener);
        this.userId = userId;
        this.replyId = replyId;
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
            params.put("reply_id", replyId);
            params.put("user_id", userId);
            String jsonString = new Gson().toJson(params);
            result = jsonString.getBytes(charset);
        } catch (Exception e) {
            // When encoding throws, e.g. for an unknown charset name, the base class body is used
            // and the two ids are not sent.
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Void parseJson(String data){
        return null;
    }

}
