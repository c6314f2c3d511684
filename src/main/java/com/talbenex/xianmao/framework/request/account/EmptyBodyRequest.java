/*
 * POST to the logout endpoint with an empty JSON object as the body; the response data is ignored
 * and the listener gets null on success.
 */
package com.talbenex.xianmao.framework.request.account;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

public class EmptyBodyRequest extends BaseRequest<Void> {

	public EmptyBodyRequest(Response.Listener<Void> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, ApiEndpoints.getInstance().getLogoutUrl(), listener, errorListener);
	}

	@Override
	protected Void parseData(String json) {
		return parseResult(json);
	}
	
	protected Void parseResult(String json) {
		return null;
	}

	@Override
	protected byte[] encodeBody(String charset){
		try {
			// Sends {} rather than no body, which matches the JSON content type set in
			// BaseRequest.
			return "{}".getBytes(charset);	
		} catch (Exception e) {
			throw new RuntimeException("Encoding not supported: " + charset, e);
		}
	}
}
