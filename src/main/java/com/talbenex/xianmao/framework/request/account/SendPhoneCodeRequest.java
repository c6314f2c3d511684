/*
 * Posts a phone number, an auth code and an integer type to the validate-auth-code endpoint as
 * JSON. Unlike the bind request, nothing here is encrypted and no user id is sent. The reply is
 * discarded, so the listener gets null on success.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class SendPhoneCodeRequest extends BaseRequest<Void> {
    private String authCode;
    private String phone;
    /**
     * Sent unchanged, so Gson writes it as a JSON number.
     */
    private int type;

    @Override
    protected Void parseData(String content) {
        return parseBody(content);
    }

    public SendPhoneCodeRequest(String phone, String authCode, int type, Response.Listener<Void> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getValidateAuthCodeUrl(), listener, errorListener);
        this.authCode=authCode;
        this.phone=phone;
        this.type=type;
    }

    /**
     * Returns null whatever the server sends back.
     */
    protected Void parseBody(String content) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phone", phone);
            params.put("auth_code", authCode);
            // A null phone or authCode still keeps its key, because Gson's default settings leave
            // out null map values.
            params.put("type",type);

            String json = new Gson().toJson(params);
            return json.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // Only an unsupported charset can fail here; it is rethrown unchecked.
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }
}
