/*
 * Fetches a publish status for one user with a GET, passing user_id in the query, and maps the
 * whole reply onto PublishStatus. The URL is complete after construction, and parseData delegates
 * to parsePublishStatus.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.recovery.PublishStatus;
import android.util.Log;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class PublishStatusRequest extends BaseRequest {

    public PublishStatusRequest(int userId, Response.Listener<PublishStatus> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getIsPublishQhsUrl());

        // Example: userId 42 gives ?user_id=42 after the endpoint.
        builder.append("?user_id=").append(userId);

        this.setUrl(builder.toString());
    }

    @Override
    protected PublishStatus parseData(String json) {
        return parsePublishStatus(json);
    }

    protected PublishStatus parsePublishStatus(String json) {
        // Unlike the keyed parsers, Gson reads the body itself and not a nested field. Failures
        // are logged under the PublishStatusRequest tag and return null.
        PublishStatus status = null;

        try {
            Gson gson = new Gson();
            status = gson.fromJson(json, new TypeToken<PublishStatus>() {
            }.getType());
        } catch (Exception e) {
            Log.e("PublishStatusRequest", "Failed to parse publish status response", e);
        }

        return status;
    }
}
