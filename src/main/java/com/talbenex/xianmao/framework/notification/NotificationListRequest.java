/*
 * Loads a page of notifications of one message type and parses them into an AdObject of
 * NotificationVo. The URL joins the type-notices endpoint with the user id from SessionManager,
 * the request type and the page, then adds msg_type. Parsing maps the whole body and gives null on
 * failure.
 */
package com.talbenex.xianmao.framework.notification;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NotificationListRequest extends BaseRequest {

    public NotificationListRequest(int messageType, int page, int reqType,
                                   Response.Listener<AdObject<NotificationVo>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        // The user id is read once, when the request is constructed, not when it is sent. The id
        // argument is fixed at -1L.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getTypeNoticesUrl(),
                SessionManager.getInstance().getUserId(), -1L, reqType, page);
        // msg_type is appended after buildUrl's output, so type 3 adds "&msg_type=3" to the end of
        // the URL.
        builder.append("&msg_type=").append(messageType);
        setUrl(builder.toString());
    }

    protected AdObject<NotificationVo> parseNotifications(String jsonString) {
        AdObject<NotificationVo> data = null;
        try {
            // Failures are printed and return null.
            data = new Gson().fromJson(jsonString, new TypeToken<AdObject<NotificationVo>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseNotifications(data);
    }
}
