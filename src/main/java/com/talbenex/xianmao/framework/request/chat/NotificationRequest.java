/*
 * Fetches a page of notifications for a user by GET on getNoticesUrl. Gson then maps the whole
 * reply, not a nested key, to an AdObject of NotificationVo.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 通知消息请求
 */
public class NotificationRequest extends BaseRequest<AdObject<NotificationVo>> {
    public NotificationRequest(int userId, long latestMessageTime, int requestType,
                               Response.Listener<AdObject<NotificationVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getNoticesUrl());
        // For userId 5, latestMessageTime 0 and requestType 1, the query reads
        // "?user_id=5&latesttime=0&reqtype=1&size=10". The page size is fixed at 10, and callers
        // cannot change it.
        urlBuilder.append("?user_id=").append(userId).append("&latesttime=").append(latestMessageTime);
        urlBuilder.append("&reqtype=").append(requestType).append("&size=").append(10);
        setUrl(urlBuilder.toString());
    }

    @Override
    protected AdObject<NotificationVo> parseData(String json) {
        return parseNotifications(json);
    }

    protected AdObject<NotificationVo> parseNotifications(String json) {
        AdObject<NotificationVo> notificationAdObj = null;
        try {
            // The full body goes to Gson, so the fields of AdObject must match the top level of
            // the reply. A parse error prints a trace and gives null.
            notificationAdObj = new Gson().fromJson(json, new TypeToken<AdObject<NotificationVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notificationAdObj;
    }

}
