/*
 * Submits an invitation code with a POST to the reward input-code endpoint. The code goes in a
 * small JSON body rather than in form parameters. The code is kept in a field from construction
 * until encodeBody serializes it.
 */
package com.talbenex.xianmao.framework.net.request.reward;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class InvitationCodeSubmitRequest extends BaseRequest {

    /**
     * Set once by the constructor and read only when encodeBody builds the request body.
     */
    private String invitationCode = null;

    public InvitationCodeSubmitRequest(int userId, String invitationCode, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getRewardInputCodeUrl(), listener, errorListener);

        this.invitationCode = invitationCode;
    }

    @Override
    protected Object parseData(String response) {
        return parseRewardInfo(response);
    }

    protected RewardInfo parseRewardInfo(String data) {
        return null;
    }

    /**
     * Replaces the inherited body encoding with a JSON object that has a single "code" key,
     * encoded in the charset passed in. For code "AB12" the body holds the bytes of
     * {"code":"AB12"}. If that charset is unsupported, the trace is printed and the inherited
     * encoding is used instead.
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] result = null;
        Gson gson = new Gson();
        try {
            Map param = new HashMap();
            param.put("code", invitationCode);
            result = gson.toJson(param).toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = super.encodeBody(paramsEncoding);
        }
        return result;
    }
}
