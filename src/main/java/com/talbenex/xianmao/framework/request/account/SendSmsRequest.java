/*
 * POST asking the server to send an SMS auth code. The body holds the phone passed through
 * AesCipher.encrypt, plus the integers type and sms_type as given. Success carries no data.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SendSmsRequest extends BaseRequest<Void> {

	private String phone;
	private int type;
	private int smsType;
	

	public SendSmsRequest(String phone, int type, int smsType, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getSendAuthCodeUrl(), listener, errorListener);
		this.phone = phone;
		this.type = type;
		this.smsType = smsType;
	}

	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	/**
	 * Returns null in every case; the listener only learns that the SMS request was accepted.
	 */
	protected Void parseResult(String json) {
		return null;
	}

	@Override
	protected byte[] encodeBody(String charset){
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			// Here the phone itself is encrypted, unlike the login and reset requests, which send
			// it as given.
			bodyMap.put("phone", AesCipher.encrypt(phone));
			// Both integers are sent on every call, zero included.
			bodyMap.put("type", type);
			bodyMap.put("sms_type", smsType);
			
			return new Gson().toJson(bodyMap).getBytes(charset);	
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}
}
