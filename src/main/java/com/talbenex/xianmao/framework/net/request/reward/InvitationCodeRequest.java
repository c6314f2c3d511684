/*
 * Fetches one user's invitation code with a GET that carries the user id in the query string, then
 * maps the whole response body onto an InvitationCode with Gson. The parseData override passes the
 * raw text to that parser.
 */
package com.talbenex.xianmao.framework.net.request.reward;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.InvitationCode;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InvitationCodeRequest extends BaseRequest {

    public InvitationCodeRequest(int userId, Response.Listener<InvitationCode> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // The URL is set after the super call because it needs userId. For userId 42 it becomes
        // the invitation-code endpoint followed by "?user_id=42".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getRewardInvitationCodeUrl())
                .append("?user_id=").append(userId).toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseInvitationCode(response);
    }

    protected InvitationCode parseInvitationCode(String data) {
        InvitationCode result = null;
        try {
            // Any Gson error is dropped silently, so a malformed body makes this method return
            // null.
            result = new Gson().fromJson(data, new TypeToken<InvitationCode>() {
            }.getType());
        } catch (Exception e) {
        }
        return result;
    }
}
