/*
 * Posts a follow change between two users as a JSON body and reads total_num from the reply as an
 * Integer. The URL is fixed, so the request is ready once it is constructed.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowStatusRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseTotalNum(data);
    }

    /**
     * These values are used only by encodeBody. isFollow goes out unchanged as isfollow.
     */
    private int followingUserId, isFollow, userId;

    public FollowStatusRequest(int userId, int followingUserId, int isFollow,
                               Response.Listener<Integer> listener,
                               Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getFollowUserUrl(), listener, errorListener);
        this.followingUserId = followingUserId;
        this.isFollow = isFollow;
        this.userId = userId;
    }

    /**
     * Gives -1 when the body is not JSON, or when total_num is missing or not numeric, because the
     * JSONException leaves the starting value in place.
     */
    protected Integer parseTotalNum(String data) {
        int totalNum = -1;
        JSONObject json = null;
        try {
            json = new JSONObject(data);
            totalNum = json.getInt("total_num");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return totalNum;
    }

    /**
     * For example, userId 4, followingUserId 9 and isFollow 1 give
     * {"following_user_id":9,"user_id":4,"isfollow":1}; HashMap does not fix the key order. On any
     * exception the trace is printed and the base class's encoding is used.
     */
    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String , Object> map = new HashMap<>();
            map.put("following_user_id", followingUserId);
            map.put("user_id", userId);
            map.put("isfollow", isFollow);
            return new Gson().toJson(map).getBytes(charset);
        } catch (Exception e) {
            e.printStackTrace();
            return super.encodeBody(charset);
        }
    }
}
