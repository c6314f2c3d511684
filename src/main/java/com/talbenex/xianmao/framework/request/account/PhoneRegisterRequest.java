/*
 * POST to the binding endpoint that attaches a phone to the given user id. It sends an SMS auth
 * code, an encrypted password and an optional invitation code, and success carries no data.
 */
package com.talbenex.xianmao.framework.request.account;

import android.text.TextUtils;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册请求
 *
 */
public class PhoneRegisterRequest extends BaseRequest<Void> {
	
	private String authCode;
	private int userId;
	private String phone;
	private String password;
	private String invitationCode;



	public PhoneRegisterRequest(int userId, String authCode, String phone,
			String password, String invitationCode, Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getBindingUrl(), listener, errorListener);
		this.userId = userId;
		this.authCode = authCode;
		this.phone = phone;
		this.password = password;
		this.invitationCode = invitationCode;
	}

	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	/**
	 * Returns null in every case; success is signalled only by the listener call.
	 */
	protected Void parseResult(String json) {
		return null;
	}
	
	@Override
	protected byte[] encodeBody(String charset){
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("phone", phone);
			// Sent as given to the constructor; PasswordResetRequest instead reads the id from the
			// session.
			bodyMap.put("user_id", userId);
			bodyMap.put("auth_code", authCode);
			bodyMap.put("password", AesCipher.encrypt(password));
			// Omitted when empty, so the server sees no invitation_code key at all.
			if (!TextUtils.isEmpty(invitationCode)) {
				bodyMap.put("invitation_code", invitationCode);
			}
			
			return new Gson().toJson(bodyMap).getBytes(charset);	
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

}
