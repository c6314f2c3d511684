/*
 * POST that asks whether a phone number is registered. The body is a JSON object holding "phone",
 * and the result is true when data's "is_exist" equals 1.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测用户是否存在
 *
 */
public class CheckPhoneRequest extends BaseRequest<Boolean> {

	private String phone = null;

	public CheckPhoneRequest(String phone, Response.Listener<Boolean> listener,
			Response.ErrorListener errorListener) {
		
		super(Method.POST, ApiEndpoints.getInstance().getCheckPhoneUrl(), listener, errorListener);
		this.phone = phone;
		
	}

	@Override
	protected byte[] encodeBody(String charset) {
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("phone", phone);
			// Gson leaves out null map values by default, so a null phone sends {}.
			return new Gson().toJson(bodyMap).getBytes(charset);
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

	@Override
	protected Boolean parseData(String json) {
		return parseExists(json);
	}

	/**
	 * Any value other than 1 gives false. A missing or non-numeric is_exist is printed and gives
	 * null, which reaches the listener.
	 */
	protected Boolean parseExists(String json) {
		Boolean exists = null;
		try {
			JSONObject state_object = null;
			state_object = new JSONObject(json);
			int exist = state_object.getInt("is_exist");
			exists = (exist == 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return exists;
	}

}
