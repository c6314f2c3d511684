/*
 * Performs a GET to the publish check endpoint and decodes the full JSON reply into a
 * PublishCheckResult with Gson.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.publish.PublishCheckResult;
import com.android.volley.Response;

public class PublishCheckRequest extends BaseRequest {

    public PublishCheckRequest(Response.Listener<PublishCheckResult> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        ApiEndpoints.getInstance();
        // The publish_type argument is fixed at 0 and passed to formatUrl with the path template.
        // This replaces the empty URL given to the base class.
        setUrl(formatUrl("goods/publish_check_v2?publish_type=%s", 0).toString());
    }

    @Override
    protected Object parseData(String content) {
        return parsePublishCheckResult(content);
    }

    /**
     * Returns null when Gson throws on a malformed or mismatched reply.
     */
    protected PublishCheckResult parsePublishCheckResult(String content) {
        PublishCheckResult publishCheckResult = null;
        try {
            publishCheckResult = new com.google.gson.Gson().fromJson(content, new com.google.gson.reflect.TypeToken<PublishCheckResult>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            publishCheckResult = null;
        }

        return publishCheckResult;
    }
}
