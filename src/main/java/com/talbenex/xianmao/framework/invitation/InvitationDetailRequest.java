/*
 * Fetches the current user's invitation details from the invitation/detail path, which
 * buildUserUrl turns into the URL, and maps the whole response onto InvitationInfo.
 */
package com.talbenex.xianmao.framework.invitation;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.invitation.InvitationInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InvitationDetailRequest extends BaseRequest {

    public InvitationDetailRequest(Response.Listener<InvitationInfo> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        setUrl(buildUserUrl("invitation/detail").toString());
    }

    protected InvitationInfo parseInvitation(String jsonString) {
        InvitationInfo data = null;
        try {
            // Parse errors are caught without logging and give null.
            data = new Gson().fromJson(jsonString, new TypeToken<InvitationInfo>() {}.getType());
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseInvitation(data);
    }
}
