/*
 * Fetches the available notification types from the notice-types endpoint and converts the
 * get_notices_types array into a list of NotificationTypeVo.
 */
package com.talbenex.xianmao.framework.notification;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class NotificationTypesRequest extends BaseRequest {
    public NotificationTypesRequest(Response.Listener<List<NotificationTypeVo>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, ApiEndpoints.getInstance().getNoticeTypesUrl(), listener, errorListener);
    }

    protected List<NotificationTypeVo> parseTypes(String jsonString) {
        List<NotificationTypeVo> data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // The array is turned back into text for Gson. A missing key or a non-array value
            // throws, the stack trace is printed and null is returned, while an empty array gives
            // an empty list.
            data = new Gson().fromJson(json.getJSONArray("get_notices_types").toString(),
                    new TypeToken<List<NotificationTypeVo>>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseTypes(data);
    }
}
