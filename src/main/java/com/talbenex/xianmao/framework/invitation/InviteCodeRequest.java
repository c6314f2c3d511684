/*
 * Submits an invite code to invitation/input_code and parses the reply into a RedirectVo. The
 * constructor sets the URL through buildUserUrl and keeps the code in a field, which encodeBody
 * reads when the POST body is built.
 */
package com.talbenex.xianmao.framework.invitation;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class InviteCodeRequest extends BaseRequest {
    public InviteCodeRequest(String inviteCode, Response.Listener<RedirectVo> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST, "", listener, errorListener);
        setUrl(buildUserUrl("invitation/input_code").toString());

        this.inviteCode = inviteCode;
    }

    /**
     * Package-private and set only by the constructor. A null code is still put into the map.
     */
    String inviteCode;

    /**
     * Sends a JSON object with the single key code, so code "AB12" becomes {"code":"AB12"}. If
     * that fails, the base class body is used.
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] bytes = null;
        try {
            Map<String, String> body = new HashMap<String, String>();
            body.put("code", inviteCode);

            bytes = new Gson().toJson(body).getBytes(paramsEncoding);
        } catch (Exception ex) {
            bytes =  super.encodeBody(paramsEncoding);
        }
        return bytes;
    }


    protected RedirectVo parseRedirect(String jsonString) {
        RedirectVo data = null;
        try {
            // The whole response maps onto RedirectVo. Errors yield null without logging.
            data = new Gson().fromJson(jsonString, new TypeToken<RedirectVo>() {}.getType());
        } catch (Exception e) {
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseRedirect(data);
    }
}
