/*
 * Base for Volley requests to one JSON API: subclasses supply parseData and, when they send a
 * body, encodeBody, while this class handles the response envelope, the headers and URL building.
 * The auth token is read from SessionManager once at construction and added by getHeaders.
 * parseNetworkResponse decodes the body as UTF-8 and reads the integer "code". When the code is 0
 * it passes "data" as text to parseData; otherwise it turns the code and message into a
 * VolleyError with an ApiException cause. A URL given to setUrl after construction replaces the
 * constructor's URL in getUrl.
 */
package com.talbenex.xianmao.framework.api.volley;

import android.text.TextUtils;
import android.util.Log;

import com.talbenex.exception.ApiException;
import com.talbenex.http.HeaderInterceptor;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用请求主题模型
 * 主要范型问题
 */
public abstract class BaseRequest<T> extends Request<T> {

	/**
	 * Named in both content-type strings; getBody encodes with Volley's getParamsEncoding, not
	 * with this constant.
	 */
	public final static String CHARSET = "utf-8";
	/**
	 * A prefix test only: any path starting with "http", "https" included, counts as absolute and
	 * gets no base URL.
	 */
	private final static String HTTP_PREFIX = "http";
	private Response.Listener<T> successListener;
	/**
	 * Read once at construction, so a token that changes later does not reach this request's
	 * headers.
	 */
	private String authToken;
	/**
	 * Null until setUrl is called; while it is null, getUrl falls back to the constructor's URL.
	 */
	private String url;

	public BaseRequest(int method, String url,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		Log.e("url~~~", url);
		// With caching off, every request goes to the network.
		setShouldCache(false);
		this.successListener = listener;
		this.authToken = SessionManager.getInstance().getToken();
	}

	/**
	 * Gets "data" re-serialized as JSON text, object or array, and only when code is 0. An
	 * exception thrown here is caught in parseNetworkResponse and becomes the generic server
	 * error.
	 */
	protected abstract T parseData(String json);

	/**
	 * Example: {"code":0,"data":{"id":1}} calls parseData("{"id":1}") and succeeds with no cache
	 * entry. {"code":2,"msg":"x"} fails with message x. {"code":40004} logs out and uses the fixed
	 * re-login message without reading "msg".
	 */
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String jsonString = null;
		VolleyError error = null;
		T result = null;
		
		// A missing or empty body skips all parsing, and a generic server error is returned.
		if (response.data != null && response.data.length >0) {
			try {
				jsonString = new String(response.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				error = new VolleyError(e);
				jsonString = "";
			}
			Logger.print(jsonString.toString());
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONObject state_object = new JSONObject(jsonString);
					int code = state_object.getInt("code");
					
					if (code == 0) {
						// "data" may be an object or an array
						Object data = null;
						// Tries an object first, then an array. If "data" is neither (absent, null or a
						// plain value), the success listener gets a null result.
						try {
							 data = state_object.getJSONObject("data");
						} catch (Exception e) {
							data = state_object.optJSONArray("data");
						}

						if (data != null) {
							result = parseData(data.toString());
						}

						return Response.success(result, null);

					} else {
						String msg;
						// The session is cleared before the error is delivered, so the error
						// listener already sees a logged-out state.
						if (code == 40004) {
							SessionManager.getInstance().logout();
                            msg = "请重新登录";
						} else {
							// getString throws if "msg" is missing. The catch below then returns
							// the generic error, and the server code is lost.
							msg = state_object.getString("msg");
						}
						
						// Covers a "msg" that is present but empty.
						if (TextUtils.isEmpty(msg)) {
							msg = "服务器异常";
						}

						// Listeners can branch on the server code (the cause's getCode), for example 40004.
						error = new VolleyError(msg, new ApiException(code, msg));
						
					}
				} catch (Exception e) {
					// Any JSON failure, such as a missing "code", ends here. Whatever error was
					// set before is returned, else the generic server error.
					e.printStackTrace();
				}
			} else {
				error = new VolleyError("服务器异常");
			}
		}

		// Reached after an empty body, a JSON failure, a failed decode or a non-zero code. Only
		// the non-zero-code branch arrives here with an ApiException cause.
		if (error == null) {
			error = new VolleyError("服务器异常");
		}
		return Response.error(error);
	}
	
	/**
	 * Volley fixes the URL at construction; requests here build it afterwards.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Volley's network stack reads the URL through this getter, so a URL set after construction is
	 * the one requested.
	 */
	@Override
	public String getUrl() {
		return url != null ? url : super.getUrl();
	}

	/**
	 * The result may be null when "data" was absent or when parseData returned null.
	 */
	@Override
	protected void deliverResponse(T response) {
		successListener.onResponse(response);
	}
	
	
	/**
	 * Volley's default getParams returns null; it is replaced by an empty map so callers need no
	 * null check.
	 */
	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		Map<String, String> params = super.getParams();
		if (null == params) {
			params = new HashMap<>();
		}
		return params;
	}
	
	/**
	 * Every subclass sends JSON unless it overrides this, as MultipartRequest does.
	 */
	@Override
	public String getBodyContentType() {
		return JSON_CONTENT_TYPE;
	}

	/**
	 * The body comes only from encodeBody, and getParams is never encoded here, so a request that
	 * needs a body overrides encodeBody.
	 */
	@Override
	public byte[] getBody() throws AuthFailureError {
		return encodeBody(getParamsEncoding());
	}
	
	/**
	 * Builds a new map on each call: the API version header every time, the token only when it is
	 * non-empty, and a User-Agent from HeaderInterceptor.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		
		Map<String, String> headers = new HashMap<>();
		
		headers.put("X-Api-Version", "v30");
		
		if (!TextUtils.isEmpty(authToken)) {
			headers.put("X-Auth-Token", authToken);
		}

		headers.put("User-Agent", HeaderInterceptor.buildUserAgent());

		return headers;
	}
	
	/**
	 * No body by default; the JSON request subclasses override this.
	 */
	protected byte[] encodeBody(String charset){
		return null;
	}
	
	/**
	 * Builds the same query as buildUrl and stores it through setUrl. Example: "list" with reqType
	 * 2, latesttime -1, page 0 and userId 0 gives base + "list?reqtype=2&page=0&size=10".
	 */
	protected void setUrlWithParams(String inBaseUrl, int userId, long latesttime, int reqType, int page) {
		StringBuilder builder = new StringBuilder();
		if (!inBaseUrl.startsWith(HTTP_PREFIX)) {
			builder.append(ApiEndpoints.getInstance().getBaseUrl());
		}
		builder.append(inBaseUrl);
		
		// &latesttime=%d&page=%d&size=%d
		if (inBaseUrl.contains("?")) {
			builder.append("&");
		} else {
			builder.append("?");
		}
		
		// reqtype
		builder.append("reqtype=");
		builder.append(reqType);
		
		// latesttime
		if (latesttime >= 0) {
			builder.append("&latesttime=");
			builder.append(latesttime);
		}
		
		// page
		if (page >= 0) {
			builder.append("&page=");
			builder.append(page);
		}

		// size
		builder.append("&size=");
		builder.append(10);
		
		if (0 != userId) {
			builder.append("&user_id=");
			builder.append(userId);
		}

        String url = builder.toString();
        setUrl(url);
	}
	
	/**
	 * Returns the builder so callers can append more before use. Here user_id comes from the
	 * argument and is added for any non-zero value, negatives included.
	 */
	protected StringBuilder buildUrl(String inBaseUrl, int userId, long latesttime, int reqType, int page) {
		StringBuilder builder = new StringBuilder();
		if (!inBaseUrl.startsWith(HTTP_PREFIX)) {
			builder.append(ApiEndpoints.getInstance().getBaseUrl());
		}
		builder.append(inBaseUrl);
		
		// &latesttime=%d&page=%d&size=%d
		if (inBaseUrl.contains("?")) {
			builder.append("&");
		} else {
			builder.append("?");
		}
		
		// reqtype
		builder.append("reqtype=");
		builder.append(reqType);
		
		// latesttime
		if (latesttime >= 0) {
			builder.append("&latesttime=");
			builder.append(latesttime);
		}
		
		// page
		if (page >= 0) {
			builder.append("&page=");
			builder.append(page);
		}

		// size
		builder.append("&size=");
		builder.append(10);
		
		if (0 != userId) {
			builder.append("&user_id=");
			builder.append(userId);
		}

		return builder;
	}
	
	/**
	 * Takes reqtype, timestamp and page from pageVo. user_id comes from SessionManager and is
	 * added only when it is above zero.
	 */
	protected StringBuilder buildPagedUrl(String inBaseUrl, PageVo pageVo) {
		StringBuilder builder = new StringBuilder();
		if (!inBaseUrl.startsWith(HTTP_PREFIX)) {
			builder.append(ApiEndpoints.getInstance().getBaseUrl());
		}
		builder.append(inBaseUrl);
		
		// &latesttime=%d&page=%d&size=%d
		if (inBaseUrl.contains("?")) {
			builder.append("&");
		} else {
			builder.append("?");
		}
		
		// reqtype
		builder.append("reqtype=");
		builder.append(pageVo.getReqType());
		
		// latesttime
		if (pageVo.getTimestamp() >= 0) {
			builder.append("&latesttime=");
			builder.append(pageVo.getTimestamp());
		}
		
		// page
		if (pageVo.getPage() >= 0) {
			builder.append("&page=");
			builder.append(pageVo.getPage());
		}

		// size
		builder.append("&size=");
		builder.append(10);
		
		if (SessionManager.getInstance().getUserId() > 0) {
			builder.append("&user_id=");
			builder.append(SessionManager.getInstance().getUserId());
		}
		
		return builder;
	}
	
	/**
	 * Prepends the base URL even to an absolute path. A separator is written only when user_id is
	 * appended, so with no positive id the path is left as given.
	 */
	protected StringBuilder buildUserUrl(String inBaseUrl) {
		StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
		builder.append(inBaseUrl);

		if (SessionManager.getInstance().getUserId() > 0) {
			if (inBaseUrl.contains("?")) {
				builder.append("&");
			} else {
				builder.append("?");
			}
			
			builder.append("user_id=");
			builder.append(SessionManager.getInstance().getUserId());
		}

		return builder;
	}

	/**
	 * user_id is appended before String.format runs, so any % in the base URL or path is read as a
	 * format specifier and filled from args.
	 */
	protected String formatUrl(String inBaseUrl, Object... args) {
		StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getBaseUrl());
		builder.append(inBaseUrl);

		if (SessionManager.getInstance().getUserId() > 0) {
			if (inBaseUrl.contains("?")) {
				builder.append("&");
			} else {
				builder.append("?");
			}
			
			builder.append("user_id=");
			builder.append(SessionManager.getInstance().getUserId());
		}

		return String.format(builder.toString(), args);
	}

	/**
	 * Evaluates to "application/json; charset=utf-8".
	 */
	public final static String JSON_CONTENT_TYPE = String.format("application/json; charset=%s", CHARSET);
}
