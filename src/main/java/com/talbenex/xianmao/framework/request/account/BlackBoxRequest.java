/*
 * Multipart POST to the endpoint from getTdSentEquipmentUrl, sending a phone number and, when one
 * is present, a blackBox string. The response data is ignored, so listeners learn only success or
 * failure.
 */
package com.talbenex.xianmao.framework.request.account;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.MultipartRequest;
import com.android.volley.Response;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

public class BlackBoxRequest extends MultipartRequest<Void> {

	private String phone;
	private String blackBox;



	public BlackBoxRequest(String phone, String blackBox,
			Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(ApiEndpoints.getInstance().getTdSentEquipmentUrl(), listener, errorListener);
		this.phone = phone;
		this.blackBox = blackBox;
	}


	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	/**
	 * Returns null in every case; success is signalled by the listener call itself.
	 */
	protected Void parseResult(String json) {
		return null;
	}


	@Override
	protected void fillMultipart(MultipartEntityBuilder builder) {
		// A failure while building a part is printed and swallowed, and the request goes out with
		// whatever parts were added before it.
		try {
			if (!TextUtils.isEmpty(blackBox)) {
				builder.addPart("blackBox", new StringBody(blackBox, ContentType.TEXT_PLAIN));
			}
			StringBody phoneBody = new StringBody(phone, ContentType.TEXT_PLAIN);
			builder
				.addPart("phone", phoneBody);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
