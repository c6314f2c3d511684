/*
 * Reads the unread notice count. It makes a GET to the notice-count endpoint and returns the
 * get_notice_count field as an Integer.
 */
package com.talbenex.xianmao.framework.notification;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class NotificationCountRequest extends BaseRequest {

    public NotificationCountRequest(Response.Listener<Integer> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, ApiEndpoints.getInstance().getNoticeCountUrl(), listener,
                errorListener);
    }

    protected Integer parseCount(String jsonString) {
        // The count is boxed so that a missing key or a non-numeric value can come back as null
        // after the stack trace is printed, apart from a real count of 0.
        Integer count = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            count = json.getInt("get_notice_count");
        } catch (Exception e) {
            e.printStackTrace();
            count = null;
        }
        return count;
    }

    @Override
    protected Object parseData(String data) {
        return parseCount(data);
    }
}
