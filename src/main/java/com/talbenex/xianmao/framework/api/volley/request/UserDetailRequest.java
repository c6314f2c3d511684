/*
 * Asks for one user's details by id with a GET, and uses Gson to map the reply's "userdetail_info"
 * value into a UserDetailInfoVo. The constructor writes the full URL and logs it. parseData hands
 * the body to parseUserDetail, which returns null when parsing fails.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserDetailRequest extends BaseRequest<UserDetailInfoVo> {

    @Override
    protected UserDetailInfoVo parseData(String response) {
        return parseUserDetail(response);
    }

    public UserDetailRequest(int uid, Response.Listener<UserDetailInfoVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // For uid 42 the URL is the user-detail endpoint followed by "?user_id=42".
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getUserDetailUrl());
        urlBuilder.append("?user_id=" + uid);
        Logger.printWithoutThrowable(urlBuilder.toString());
        setUrl(urlBuilder.toString());
    }

    protected UserDetailInfoVo parseUserDetail(String response) {
        UserDetailInfoVo userDetailInfoVo = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString returns the nested value as JSON text, which Gson then parses on its own.
            String data = jsonObject.getString("userdetail_info");

            Gson gson = new Gson();
            Type type = new TypeToken<UserDetailInfoVo>() {}.getType();
            userDetailInfoVo = gson.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDetailInfoVo;
    }
}
