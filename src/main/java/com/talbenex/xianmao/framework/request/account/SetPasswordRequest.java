/*
 * POST to the reset-password endpoint with a phone, an SMS auth code and an encrypted password.
 * Unlike PasswordResetRequest it sends no user_id. Success carries no data.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SetPasswordRequest extends BaseRequest<Void> {

	private String phone;
	private String authCode;
	private String password;

	public SetPasswordRequest(String phone, String authCode, String password,
			Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getResetPasswordUrl(), listener, errorListener);
		this.authCode = authCode;
		this.phone = phone;
		this.password = password;
	}

	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	/**
	 * Returns null in every case; the listener only learns that the change succeeded.
	 */
	protected Void parseResult(String json) {
		return null;
	}

	@Override
	protected byte[] encodeBody(String charset){
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("phone", phone);
			bodyMap.put("auth_code", authCode);
			// Only the password goes through AesCipher.encrypt.
			bodyMap.put("password", AesCipher.encrypt(password));
			
			return new Gson().toJson(bodyMap).getBytes(charset);	
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

}
