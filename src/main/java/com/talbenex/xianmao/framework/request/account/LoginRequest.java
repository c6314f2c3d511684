/*
 * Phone-and-password login. The body is JSON holding the phone, the password passed through
 * AesCipher.encrypt, and blackBox only when it is non-empty. The response data is mapped onto
 * RegisterVo with Gson.
 */
package com.talbenex.xianmao.framework.request.account;

import android.text.TextUtils;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseRequest<RegisterVo> {

	private String phone;
	private String password;
	private String blackBox;

	public LoginRequest(String phone, String password, String blackBox, Response.Listener<RegisterVo> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getLoginUrl(), listener, errorListener);
		this.phone = phone;
		this.password = password;
		this.blackBox = blackBox;
	}

	@Override
	protected RegisterVo parseData(String json) {
		return parseRegisterVo(json);
	}
	
	/**
	 * Parse failures are rethrown here, so the success listener does not receive an unparsed RegisterVo.
	 */
	protected RegisterVo parseRegisterVo(String json) {
		RegisterVo registerVo = null;
		try {
			registerVo = new Gson().fromJson(json, new TypeToken<RegisterVo>(){}.getType());
		} catch (Exception e) {
			// BaseRequest catches this exception and delivers its generic server error instead.
			throw new RuntimeException("Failed to parse login response", e);
		}
		
		return registerVo;
	}
	
	@Override
	protected byte[] encodeBody(String charset){
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("phone", phone);
			// Only the password is encrypted; the phone is sent as given.
			bodyMap.put("password", AesCipher.encrypt(password));
            // An empty or null blackBox leaves the key out entirely rather than sending an empty
            // value.
            if (!TextUtils.isEmpty(blackBox)) {
                bodyMap.put("blackBox", blackBox);
            }
			return new Gson().toJson(bodyMap).getBytes(charset);	
		} catch (Exception e) {
			// Any failure above, including one from AesCipher.encrypt, is reported with this
			// encoding message.
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

}
