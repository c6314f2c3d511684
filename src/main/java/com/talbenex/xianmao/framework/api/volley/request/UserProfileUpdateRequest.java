/*
 * Posts a profile edit as a JSON body and returns the reply's meow string. Every successful encode
 * sends user_id. The other fields are added only when set, so their unset values (null, empty or
 * 0) keep them out of the body.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileUpdateRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseMeow(data);
    }

    private String username;
    private int gender;
    private int userId;
    private long birthday;
    private List<PictureVo> pictures = null;
    private String summary, weixinId;

    public UserProfileUpdateRequest(String username, int gender, int userId,
                                    long birthday, String summary, String weixinId, List<PictureVo> pictures,
                                    Response.Listener<String> listener,
                                    Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getEditProfileUrl(), listener, errorListener);
        this.userId = userId;
        this.gender = gender;
        this.username = username;
        this.birthday = birthday;
        this.summary = summary;
        this.pictures = pictures;
        this.weixinId = weixinId;
    }

    /**
     * Returns null when meow is absent or JSON null, and also when the body is not valid JSON.
     */
    protected String parseMeow(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (!json.isNull("meow")) {
                return json.getString("meow");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * username and weixinId are skipped when null or empty, and gender and birthday are skipped
     * when 0. summary is sent whenever it is non-null, even if empty, and pictures only when the
     * list has entries. For example, username "", gender 2 and userId 8 with nothing else set give
     * {"gender":2,"user_id":8}. On any exception the base class's encoding is used instead.
     */
    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String , Object> map = new HashMap<>();
            if (!TextUtils.isEmpty(username)) {
                map.put("username", username);
            }
            if (gender != 0) {
                map.put("gender", gender);
            }
            map.put("user_id", userId);
            if (birthday != 0) {
                map.put("birthday", birthday);
            }
            if (summary != null) {
                map.put("summary", summary);
            }
            if (pictures != null && pictures.size() > 0) {
                map.put("gallary", pictures);
            }
            if (!TextUtils.isEmpty(weixinId)) {
                map.put("weinxin_id", weixinId);
            }
            return new Gson().toJson(map).getBytes(charset);
        } catch (Exception e) {
            return super.encodeBody(charset);
        }
    }
}
