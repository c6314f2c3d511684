package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks a post complete (forum/complete_post; sent by TopicApi.completePost) by sending its id and
 * the user id as a JSON body. The response body is not read, so listeners receive null.
 */
public class PostFavoriteRequest extends BaseRequest<Void> {

    private int postId;
    private int userId;

    public PostFavoriteRequest(int postId, int userId, Response.Listener<Void > listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getCompletePostUrl(), listener, errorListener);
        this.postId = postId;
        this.userId = userId;
    }

    @Override
    protected Void parseData(String data) {
        return parseJson(data);
    }

    /**
     * Sends {"post_id":n,"user_id":m}, encoded in the request charset. Key order is not fixed
     * because a HashMap is used. If building or encoding throws, the superclass body is sent
     * instead.
     */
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
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Void parseJson(String data){
        return null;
    }

}
