/*
 * POST that resets a password using a phone, an SMS auth code and a new password, and also sends
 * the current session's user id. Success carries no data.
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

public class PasswordResetRequest extends BaseRequest<Void> {

	private String phone;
	private String authCode;
	private String password;

	public PasswordResetRequest(String phone, String authCode, String password, 
			Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getResetPhoneUrl(), listener, errorListener);
		this.authCode = authCode;
		this.phone = phone;
		this.password = password;
	}

	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	/**
	 * Returns null in every case; the listener only learns that the reset succeeded.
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
			// Read when the body is encoded rather than at construction, so it reflects the
			// session at send time.
			bodyMap.put("user_id", SessionManager.getInstance().getUserId());
			// The password is encrypted while the phone and auth code are sent as given.
			bodyMap.put("password", AesCipher.encrypt(password));
			
			return new Gson().toJson(bodyMap).getBytes(charset);	
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

}
