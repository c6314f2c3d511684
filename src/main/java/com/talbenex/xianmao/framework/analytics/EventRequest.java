/*
 * Volley POST request that sends a prepared string body to the client report endpoint and ignores
 * the content of the response.
 */
package com.talbenex.xianmao.framework.analytics;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;

public class EventRequest extends BaseRequest<Void> {

    private String body;

    public EventRequest(String body, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(com.android.volley.Request.Method.POST, ApiEndpoints.getInstance().getClientReportUrl(), listener, errorListener);
        this.body = body;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        byte[] result = null;
        try {
            Logger.info("event body: " + body);
            // The body is sent unchanged in the requested encoding; if encoding throws, including
            // for a null body, the base class's encoding is used.
            result = body.getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            result = super.encodeBody(encoding);
        }
        return result;
    }

    @Override
    protected Void parseData(String response) {
        // Always parses to null, so listeners learn only whether the request succeeded or failed.
        return parseVoid(response);
    }

    protected Void parseVoid(String response) {
        return null;
    }
}
