/*
 * Fetches consignment statistics for one user with GET and passes the reply body on unparsed as a
 * String.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;

public class RawUserRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseRaw(data);
    }

    public RawUserRequest(int userId, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        setUrl(ApiEndpoints.getInstance().getConsignmentStatisticsUrl()
                + "?user_id=" + userId);
    }

    /**
     * Returns the body unchanged, so the listener must do any parsing itself.
     */
    protected String parseRaw(String data) {
        return data;
    }
}
