/*
 * Posts a user id and the AesCipher-encrypted password to the validate-password endpoint as JSON.
 * The user id comes from the caller rather than the session, and the response is discarded.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置密码接口
 *
 */
public class SetPasswordRequest2 extends BaseRequest<Void> {
    private String password;
    private int userId;

    @Override
    protected Void parseData(String content) {
        return parseBody(content);
    }

    /**
     * The listener is a raw Response.Listener, so callers can pass one of any type; the value it
     * receives is always null.
     */
    public SetPasswordRequest2(int userId, String password, Response.Listener listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getValidatePasswordUrl(), listener, errorListener);
        this.password=password;
        this.userId=userId;
    }

    protected Void parseBody(String content) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("user_id", userId);
            // Only the ciphertext is sent; the plain password stays in the field.
            params.put("password", AesCipher.encrypt(password));

            String json = new Gson().toJson(params);
            return json.getBytes(charset);
        } catch (Exception e) {
            // Any failure, including one from AesCipher.encrypt, is rethrown unchecked with the
            // charset in the message.
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }
}
