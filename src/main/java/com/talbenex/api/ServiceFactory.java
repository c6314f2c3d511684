/*
 * Builds one shared Retrofit client and hands out cached service implementations from it. The
 * client is first built when the class loads, so SdkConfig's context, DebugConfig.debug and the
 * ApiUrlConfig base URL must be set before first use. A later base URL change makes create rebuild
 * the client and empty the service cache. Requests pass through logging and then
 * HeaderInterceptor, and bodies are converted with Gson using JsonErrorAdapterFactory.
 */
package com.talbenex.api;

import com.talbenex.config.DebugConfig;
import com.talbenex.config.SdkConfig;
import com.talbenex.http.ApiUrlConfig;
import com.talbenex.http.HeaderInterceptor;
import com.talbenex.net.json.JsonErrorAdapterFactory;
import com.talbenex.ssl.SslHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {

    private static Retrofit retrofit;
    private static Map<Class, Object> serviceCache;

    private static final int TIMEOUT_SECONDS = 60;

    static {
        init();
    }

    private static void init() {
        // Logger
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The level is read once per build, so a later change to DebugConfig.debug takes effect
        // only when init runs again.
        logging.setLevel(DebugConfig.debug ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Okhttp
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // With no context set, or assets that cannot be read, no certificates are loaded and the
        // platform's default trust managers are used.
        SslHelper.applySsl(SdkConfig.getInstance().getContext(), builder);
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                .allEnabledTlsVersions()
                .supportsTlsExtensions(true)
                .build());
        // A base URL set to a plain-http server (one on this machine) needs cleartext connections.
        if (ApiUrlConfig.getInstance().getBaseUrl().startsWith("http://")) {
            specs.add(ConnectionSpec.CLEARTEXT);
        }
        builder.connectionSpecs(specs);
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        // This is added before HeaderInterceptor, so the logger sees each request before the token
        // headers and the user_id parameter are added.
        builder.addInterceptor(logging);
        builder.addInterceptor(new HeaderInterceptor());

        // Json
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new JsonErrorAdapterFactory())
                .create();

        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiUrlConfig.getInstance().getBaseUrl())
                .build();

        // Every rebuild creates a new empty map, so services made for the old base URL are never
        // handed out again.
        serviceCache = new ConcurrentHashMap<>();
    }

    private ServiceFactory() {
    }

    public static <T> T create(Class<T> service) {
        // The base URL can be changed at run time (ApiUrlConfig.setBaseUrl): rebuild for the new one.
        if (!retrofit.baseUrl().toString().equals(ApiUrlConfig.getInstance().getBaseUrl())) {
            init();
        }
        T instance;
        // Keyed by interface class, giving one implementation per service for the current client.
        if (serviceCache.containsKey(service)) {
            instance = (T) serviceCache.get(service);
        } else {
            instance = retrofit.create(service);
            serviceCache.put(service, instance);
        }
        return instance;
    }
}
