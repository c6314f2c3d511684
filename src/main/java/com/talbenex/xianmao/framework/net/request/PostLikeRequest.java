/*
 * Sends a like or unlike for a post as a JSON POST body and hands the post's resulting like count
 * to the listener. encodeBody builds the body from the three constructor values. parseJson reads
 * postLike.like_num and returns null if the response lacks it.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加删除帖子喜欢
 *
 */

public class PostLikeRequest extends BaseRequest<Integer> {

    private int userId;
    private int postId;
    private int isLike;

    public PostLikeRequest(int postId, int userId, int isLike, Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getIsLikeUrl(), listener, errorListener);
        this.isLike = isLike;
        this.userId = userId;
        this.postId = postId;
    }

    @Override
    protected Integer parseData(String data) {
        return parseJson(data);
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] result;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("is_like", isLike);
            params.put("user_id", userId);
            params.put("post_id", postId);
            String jsonString = new Gson().toJson(params);
            result = jsonString.getBytes(charset);
        } catch (Exception e) {
            // If building the body throws, e.g. for an unknown charset name, the base class body
            // is sent instead of the JSON.
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Integer parseJson(String data) {
        Integer result = null;
        try {
            JSONObject dataJo = new JSONObject(data);
            // e.g. {"postLike":{"like_num":5}} yields 5; a missing object or field is swallowed
            // and gives null.
            JSONObject postLike = dataJo.getJSONObject("postLike");
            result = postLike.getInt("like_num");
        } catch (Exception e) {
        }
        return result;
    }

}
