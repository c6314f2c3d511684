/*
 * Loads reward input info for one user with a GET that carries user_id as a query parameter. Gson
 * maps the whole response body onto a RewardInfo, and the parseData override hands it the raw
 * text.
 */
package com.talbenex.xianmao.framework.net.request.reward;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RewardInfoRequest extends BaseRequest {

    public RewardInfoRequest(int userId, Response.Listener<RewardInfo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // Built after the super call because it depends on userId. For example, userId 7 gives the
        // info endpoint plus "?user_id=7".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getRewardInputInfoUrl())
                .append("?user_id=").append(userId).toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseRewardInfo(response);
    }

    protected RewardInfo parseRewardInfo(String data) {
        RewardInfo result = null;
        try {
            // Gson errors are swallowed, so malformed JSON yields null instead of an exception.
            result = new Gson().fromJson(data, new TypeToken<RewardInfo>() {
            }.getType());
        } catch (Exception e) {
        }
        return result;
    }
}
