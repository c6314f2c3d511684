/*
 * POST base for multipart form uploads. Subclasses add parts in fillMultipart, and the request
 * hands the built HttpEntity to RequestManager through getMultiBody instead of returning bytes
 * from getBody. The builder works in browser-compatible mode, and the content type names
 * multipart/form-data with the shared charset.
 */
package com.talbenex.xianmao.framework.api.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.belnevio.freeza.RequestManager;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class MultipartRequest<T> extends BaseRequest<T> implements RequestManager.MultipartBody {

	protected MultipartEntityBuilder multipartBuilder;

	private boolean multipartFilled;

    public MultipartRequest(String url, 
				Response.Listener<T> listener,
                Response.ErrorListener errorListener) {
		super(Method.POST, url, listener, errorListener);
		// Created once per request. fillMultipart runs only on the first getMultiBody call, so
		// later calls build from the same parts.
		multipartBuilder = MultipartEntityBuilder.create();
		multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
	}
    
    protected abstract void fillMultipart(MultipartEntityBuilder builder);

    @Override
    protected abstract T parseData(String json);
    
	@Override
	public String getBodyContentType() {
		return MULTIPART_CONTENT_TYPE;
	}
	
	/**
	 * Null because the body reaches the network as the entity from getMultiBody.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		return null;
	}

	@Override
	public HttpEntity getMultiBody() throws AuthFailureError {
		if (!multipartFilled) {
			fillMultipart(multipartBuilder);
			multipartFilled = true;
		}
		return multipartBuilder.build();
	}

    
	/**
	 * Evaluates to "multipart/form-data; charset=utf-8".
	 */
	public final static String MULTIPART_CONTENT_TYPE = String.format("multipart/form-data; charset=%s", CHARSET);
}
