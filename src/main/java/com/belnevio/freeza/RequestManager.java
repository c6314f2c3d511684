/*
 * Lazily holds one Volley request queue and one main-looper Handler for the whole process, reached
 * through getInstance(). The queue is built on the first add or cancelAll call, from the context
 * SdkConfig holds at that moment, so that context must be set before any request goes out.
 * Requests reach the network through MultipartHurlStack. It passes ordinary requests to Volley's
 * stock HttpURLConnection path and sends MultipartBody requests itself as a POST carrying the
 * entity. add and addRequest behave the same, as do getHandler and getMainHandler.
 */
package com.belnevio.freeza;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.talbenex.config.SdkConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's one Volley queue and the main-thread handler that callbacks post to. The queue
 * is created on first use from the context given to SdkConfig.
 */
public class RequestManager {

	/**
	 * Created by the first getInstance() call; the static synchronized method keeps two threads
	 * from each making one.
	 */
	private static RequestManager instance;

	/**
	 * Bound to the main looper when the manager is constructed, so anything posted to it runs on
	 * the UI thread, whichever thread called getInstance first.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until getQueue() first runs; because getQueue is synchronized, a single queue is built
	 * even when requests are added from several threads.
	 */
	private RequestQueue queue;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private synchronized RequestQueue getQueue() {
		if (queue == null) {
			// Volley.newRequestQueue also starts the queue's dispatcher threads, so requests are
			// served as soon as they are added.
			queue = Volley.newRequestQueue(SdkConfig.getInstance().getContext(), new MultipartHurlStack());
		}
		return queue;
	}

	public <T> Request<T> add(Request<T> request) {
		return getQueue().add(request);
	}

	public <T> Request<T> addRequest(Request<T> request) {
		return add(request);
	}

	public Handler getHandler() {
		return mainHandler;
	}

	public Handler getMainHandler() {
		return mainHandler;
	}

	/**
	 * Cancels every request still in the queue; their listeners are not called.
	 */
	public void cancelAll() {
		getQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Matching every request means requests of every tag are cancelled, not just one
				// group.
				return true;
			}
		});
	}

	/**
	 * A request whose body is an HttpEntity (multipart form) instead of getBody()'s bytes.
	 */
	public interface MultipartBody {
		HttpEntity getMultiBody() throws AuthFailureError;
	}

	/**
	 * HurlStack sends only getBody(); a MultipartBody request's entity is written here with the
	 * entity's own content type (which carries the boundary).
	 */
	static class MultipartHurlStack extends HurlStack {

		@Override
		public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
				throws IOException, AuthFailureError {
			// Only requests that implement MultipartBody take the custom path; all others keep
			// HurlStack's own handling of method and body.
			if (!(request instanceof MultipartBody)) {
				return super.performRequest(request, additionalHeaders);
			}
			HttpEntity body = ((MultipartBody) request).getMultiBody();
			// The request's headers are copied into a new map so that putAll lets
			// additionalHeaders win on duplicate keys without touching the request's own map.
			HashMap<String, String> headers = new HashMap<>(request.getHeaders());
			headers.putAll(additionalHeaders);

			HttpURLConnection connection = createConnection(new URL(request.getUrl()));
			connection.setConnectTimeout(request.getTimeoutMs());
			connection.setReadTimeout(request.getTimeoutMs());
			connection.setUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			// The method is fixed to POST, whatever method the request itself declares.
			connection.setRequestMethod("POST");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				connection.addRequestProperty(header.getKey(), header.getValue());
			}
			// Set after the header loop so it replaces any Content-Type from the request headers;
			// the entity's own value carries the multipart boundary.
			connection.setRequestProperty("Content-Type", body.getContentType().getValue());
			// The whole entity is written and the stream closed before the response code is read.
			OutputStream out = connection.getOutputStream();
			try {
				body.writeTo(out);
			} finally {
				out.close();
			}

			// getResponseCode blocks until the server answers; -1 means the reply could not be
			// parsed as HTTP.
			int code = connection.getResponseCode();
			if (code == -1) {
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");
			}
			// The reply is rebuilt as an Apache HttpResponse because HurlStack.performRequest is
			// declared to return one.
			BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
					new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
			BasicHttpEntity entity = new BasicHttpEntity();
			// For status codes of 400 and above getInputStream throws, so the error stream is used
			// instead and Volley can still read the error body.
			InputStream in;
			try {
				in = connection.getInputStream();
			} catch (IOException e) {
				in = connection.getErrorStream();
			}
			entity.setContent(in);
			entity.setContentLength(connection.getContentLength());
			entity.setContentEncoding(connection.getContentEncoding());
			entity.setContentType(connection.getContentType());
			response.setEntity(entity);
			// HttpURLConnection lists the status line under a null key, which is skipped; only the
			// first value of each header is kept.
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				if (header.getKey() != null) {
					Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
					response.addHeader(h);
				}
			}
			return response;
		}
	}
}
