/*
 * Login through an external platform account. Platform and uid are each encrypted, username and
 * icon URL are sent in plain, and the signature is the encryption of platform and uid joined into
 * one string. xuid is added, encrypted, only when it is non-empty. The response is parsed into
 * RegisterVo, the same result type as phone login.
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

public class ThirdPartyLoginRequest extends BaseRequest<RegisterVo> {

	private String platform = null;
	private String uid = null;
	private String xuid = null;
	private String username = null;
	private String iconUrl = null;

	public ThirdPartyLoginRequest(String platform, String uid, String xuid, String username,
			String iconUrl, Response.Listener<RegisterVo> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getThirdPartyLoginUrl(), listener, errorListener);
		this.platform = platform;
		this.uid = uid;
		this.username = username;
		this.iconUrl = iconUrl;
		this.xuid = xuid;
	}

	@Override
	protected byte[] encodeBody(String charset) {
		try {
			Map<String, Object> bodyMap = new HashMap<>();
			bodyMap.put("platform", AesCipher.encrypt(platform));
			bodyMap.put("uid", AesCipher.encrypt(uid));
			// Gson drops null map values, so a null username or iconUrl leaves that key out.
			bodyMap.put("username", username);
			bodyMap.put("icon_url", iconUrl);
			// Example: platform "a" and uid "b" sign the string "ab"; a null uid joins as "anull".
			bodyMap.put("signature", AesCipher.encrypt(platform + uid));
			// An empty xuid leaves the key out, so nothing is encrypted for it.
			if (!TextUtils.isEmpty(xuid)) {
				bodyMap.put("xuid", AesCipher.encrypt(xuid));
			}
			return new Gson().toJson(bodyMap).getBytes(charset);
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}

	@Override
	protected RegisterVo parseData(String json) {
		// Any exception from parsing reaches BaseRequest, which reports its generic server error.
		return parseRegisterVo(json);
	}

	/**
	 * Parse failures are rethrown, so the success listener does not receive an unparsed RegisterVo.
	 */
	protected RegisterVo parseRegisterVo(String json) {
		RegisterVo registerVo = null;
		try {
			registerVo = new Gson().fromJson(json, new TypeToken<RegisterVo>(){}.getType());
		} catch (Exception e) {
			throw new RuntimeException("Failed to parse login response", e);
		}
		
		return registerVo;
	}

}
