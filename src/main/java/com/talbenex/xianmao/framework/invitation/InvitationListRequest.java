/*
 * Loads one page of the invitation list and parses it into an AdObject of InvitationItem. The
 * constructor leaves the URL empty. fetchPage fills it in from a PageVo and returns the same
 * request, so it is called before the request is queued.
 */
package com.talbenex.xianmao.framework.invitation;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.invitation.InvitationItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InvitationListRequest extends BaseRequest {

    public InvitationListRequest(Response.Listener<AdObject<InvitationItem>> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
    }

    public InvitationListRequest fetchPage(PageVo pageVo) {
        // The request type and page number come from pageVo. The other two arguments are passed as
        // the fixed values 0 and -1L.
        setUrlWithParams("invitation/list", 0, -1L, pageVo.getReqType(), pageVo.getPage());
        return this;
    }


    protected AdObject<InvitationItem> parseInvitationPage(String jsonString) {
        AdObject<InvitationItem> data = null;
        try {
            // Any Gson failure gives null, with nothing logged.
            data = new Gson().fromJson(jsonString, new TypeToken<AdObject<InvitationItem>>() {}.getType());
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseInvitationPage(data);
    }
}
