/*
 * Sends a POST to the replace-phone endpoint with the new phone number, its auth code, the
 * session's user id and a signature, all encoded as one JSON object. The response body is never
 * read, so a successful call reaches the listener with a null value.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneRequest extends BaseRequest<Void> {
    private String authCode;
    private String phone;

    @Override
    protected Void parseData(String content) {
        return parseBody(content);
    }

    public BindPhoneRequest(String phone, String authCode, Response.Listener<Void> listener,
                            Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getReplacePhoneUrl(), listener, errorListener);
        this.authCode=authCode;
        this.phone=phone;
    }

    /**
     * Ignores the content and returns null, which is what the Void listener receives on success.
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
            // The user id is taken from SessionManager when the body is encoded, not when the
            // request is constructed.
            params.put("user_id",SessionManager.getInstance().getUserId());
            // The signature covers phone and authCode joined with no separator; for example, phone
            // "100" and code "42" are encrypted as "10042".
            params.put("signature", AesCipher.encrypt(phone+authCode));//签名


            String json = new Gson().toJson(params);
            return json.getBytes(charset);
        } catch (Exception e) {
            // Any exception in this block, including one from AesCipher.encrypt, is rethrown
            // unchecked with the charset in the message.
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

}
