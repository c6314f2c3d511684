/*
 * OkHttp interceptor that adds auth and client headers to each request and, for a user with a
 * positive id, a user_id query parameter. It reads the token, user id and context from SdkConfig
 * at call time.
 */
package com.talbenex.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talbenex.config.SdkConfig;
import com.belnevio.freeza.util.VersionUtils;
import com.talbenex.sdk.net.util.DeviceUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class HeaderInterceptor implements Interceptor {

    public static final String HEADER_USER_AGENT = "User-Agent";
    public static final String HEADER_AUTH_TOKEN = "X-Auth-Token";
    public static final String HEADER_API_VERSION = "X-Api-Version";

    public static final String DEFAULT_VALUE = "";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String token = SdkConfig.getInstance().getToken();
        int userId = SdkConfig.getInstance().getUserId();

        Request request = chain.request();
        String url = request.url().toString();
        StringBuilder sb = new StringBuilder(url);
        // Only positive ids are added. With id 42, "/a" becomes "/a?user_id=42" and "/a?p=1"
        // becomes "/a?p=1&user_id=42". A user_id already in the URL is not replaced.
        if (userId > 0) {
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("user_id=")
                    .append(userId);
        }

        // header replaces any value the service already set. The method and body are kept while
        // the URL is swapped for the extended one.
        request = request
                .newBuilder()
                .header(HEADER_API_VERSION, DEFAULT_VALUE)
                .header(HEADER_AUTH_TOKEN, TextUtils.isEmpty(token) ? DEFAULT_VALUE : token)
                .header(HEADER_USER_AGENT, buildUserAgent())
                .method(request.method(), request.body())
                .url(sb.toString())
                .build();

        Response response = chain.proceed(request);

        return response;
    }

    /**
     * The format is android|version name|exampleapp|device id|(model;OS release), for example
     * android|2.1|exampleapp|abc|(Pixel 5;12). It needs SdkConfig's context to be set.
     */
    public static final String buildUserAgent() {
        StringBuilder sb = new StringBuilder();

        Context context = SdkConfig.getInstance().getContext();

        sb.append("android|")
                .append(VersionUtils.getVersionName(context))
                .append("|")
                .append("exampleapp")
                .append("|")
                .append(DeviceUtils.getInstance().getDeviceId(context))
                .append("|")
                .append("(")
                .append(Build.MODEL)
                .append(";")
                .append(Build.VERSION.RELEASE)
                .append(")");

        return sb.toString();
    }
}
