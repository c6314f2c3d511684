/*
 * Multipart registration. Phone, SMS auth code and encrypted password are the fixed parts, and an
 * avatar file, username, invitation code and blackBox are added only when present. The two
 * constructors differ only in taking an invitation code: the shorter one leaves it null, so that
 * part is skipped. The response data is parsed into RegisterVo with Gson, and a parse failure is
 * rethrown so BaseRequest reports its generic error.
 */
package com.talbenex.xianmao.framework.request.account;

import android.text.TextUtils;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.MultipartRequest;
import com.talbenex.xianmao.framework.model.RegisterVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.net.URLEncoder;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class RegisterMultipartRequest extends MultipartRequest<RegisterVo> {

	private String phone;
	private String authCode;
	private String username;
	private String password;
	private String avatarPath;
	private String invitationCode;
	private String blackBox;



	public RegisterMultipartRequest(String phone, String authCode,
			String username, String password, String avatarPath,
			String blackBox, Response.Listener<RegisterVo> listener,
			Response.ErrorListener errorListener) {
		super(ApiEndpoints.getInstance().getRegistrationUrl(), listener, errorListener);
		this.phone = phone;
		this.authCode = authCode;
		this.username = username;
		this.password = password;
		this.avatarPath = avatarPath;
		this.blackBox = blackBox;
	}


	/**
	 * Same as the constructor above, plus the invitation code.
	 */
	public RegisterMultipartRequest(String phone, String authCode,
			String username, String password, String avatarPath, String invitationCode,
			String blackBox, Response.Listener<RegisterVo> listener,
			Response.ErrorListener errorListener) {
		super(ApiEndpoints.getInstance().getRegistrationUrl(), listener, errorListener);
		this.phone = phone;
		this.authCode = authCode;
		this.username = username;
		this.password = password;
		this.avatarPath = avatarPath;
		this.invitationCode = invitationCode;
		this.blackBox = blackBox;
	}

	@Override
	protected RegisterVo parseData(String json) {
		return parseRegisterVo(json);
	}
	
	protected RegisterVo parseRegisterVo(String json) {
		RegisterVo registerVo = null;
		try {
			registerVo = new Gson().fromJson(json, new TypeToken<RegisterVo>(){}.getType());
		} catch (Exception e) {
			throw new RuntimeException("Failed to parse login response", e);
		}
		
		return registerVo;
	}


	@Override
	protected void fillMultipart(MultipartEntityBuilder builder) {
		try {
			if (!TextUtils.isEmpty(avatarPath)) {
				// The file part is named "avatar" and is built from the path as a File.
				builder.addPart("avatar", new FileBody(new File(avatarPath)));
			}
			StringBody phoneBody = new StringBody(phone, ContentType.TEXT_PLAIN);
			
			// Encrypted before any text part is added. If encryption throws, the catch leaves the
			// body holding at most the avatar.
			StringBody passwordBody = new StringBody(AesCipher.encrypt(password), ContentType.TEXT_PLAIN);
			if (!TextUtils.isEmpty(username)) {
				// Username and invitation code are URL-encoded as UTF-8, unlike the other text
				// parts; for example, a space becomes "+".
				builder.addPart("username", new StringBody(URLEncoder.encode(username, "UTF-8"), ContentType.TEXT_PLAIN));
			}
			if (!TextUtils.isEmpty(invitationCode)) {
				builder.addPart("invitation_code", new StringBody(URLEncoder.encode(invitationCode, "UTF-8"), ContentType.TEXT_PLAIN));
			}
			
			if (!TextUtils.isEmpty(blackBox)) {
				builder.addPart("blackBox", new StringBody(blackBox, ContentType.TEXT_PLAIN));
			}
			StringBody authCodeBody = new StringBody(authCode, ContentType.TEXT_PLAIN);
			// The three fixed parts are added last, together, so if anything above throws, all
			// three are missing from the body.
			builder
				.addPart("phone", phoneBody)
				.addPart("auth_code", authCodeBody)
				.addPart("password", passwordBody);
		} catch (Exception e) {
			// Failures are only printed; the request is still sent with the parts added so far.
			e.printStackTrace();
		}
	}

}
