/*
 * Runs a pre-publish check for one user with a GET and maps the whole JSON reply onto a
 * PublishCheckVo. The URL is set after the super call because the user id travels only as a query
 * parameter.
 */
package com.talbenex.xianmao.framework.network.misc;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.PublishCheckVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 发布商品前检查
 */
public class PublishCheckRequest extends BaseRequest<PublishCheckVo> {

    @Override
    protected PublishCheckVo parseData(String data) {
        return parsePublishCheck(data);
    }

    public PublishCheckRequest(int userId, Response.Listener<PublishCheckVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // The super call receives an empty URL, and this replaces it with the endpoint plus the
        // user id. For user 5 that gives "<endpoint>?user_id=5".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getPublishCheckUrl())
                .append("?user_id=").append(userId)
                .toString());
    }

    protected PublishCheckVo parsePublishCheck(String data) {
        // Stays null when the reply cannot be mapped, because the exception is swallowed.
        PublishCheckVo vo = null;
        try {
            Gson gson = new Gson();
            Type dataType = new TypeToken<PublishCheckVo>() {
            }.getType();
            vo = gson.fromJson(data, dataType);
        } catch (Exception e) {
        }

        return vo;
    }
}
