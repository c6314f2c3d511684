/*
 * Fetches the user record for a caller-given id with a GET, and uses Gson to map the reply's
 * "user" value into a UserInfoVo. The URL is complete when the constructor returns, and parseData
 * delegates to parseUserInfo.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest<UserInfoVo> {

    @Override
    protected UserInfoVo parseData(String response) {
        return parseUserInfo(response);
    }

    public UserInfoRequest(int userId, Response.Listener<UserInfoVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // For userId 7 the URL is the user-info endpoint followed by "?user_id=7".
        setUrl(ApiEndpoints.getInstance().getUserInfoUrl() + "?user_id="+userId);
    }

    protected UserInfoVo parseUserInfo(String response) {
        UserInfoVo userInfoVo = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String userInfoStr = jsonObject.getString("user");
            Gson gson = new Gson();
            Type userInfoType = new TypeToken<UserInfoVo>() {}.getType();
            userInfoVo = gson.fromJson(userInfoStr, userInfoType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfoVo;
    }
}
