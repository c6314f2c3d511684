package com.talbenex.api;

import com.talbenex.config.SdkConfig;
import com.talbenex.http.ApiUrlConfig;
import com.talbenex.http.HeaderInterceptor;
import com.talbenex.net.json.JsonErrorAdapterFactory;
import com.talbenex.ssl.SslHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import d.l;
import d.y;

import java.util.Collections;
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
        d.b.a_2 logging = new d.b.a_2();
        logging.a(d.b.a_2.a_3.BODY);

        // Okhttp
        y.a_2 builder = new y.a_2();
        SslHelper.applySsl(SdkConfig.getInstance().getContext(), builder);
        builder.b(Collections.singletonList(new l.a_2(l.a)
                .b()
                .a(true)
                .c()));
        builder.a(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.c(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.b(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.a(logging);
        builder.a(new HeaderInterceptor());

        // Json
        Gson gson = new GsonBuilder()
                .a(new JsonErrorAdapterFactory())
                .create();

        retrofit = new Retrofit.Builder()
                .client(builder.c())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiUrlConfig.getInstance().getBaseUrl())
                .build();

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
        if (serviceCache.containsKey(service)) {
            instance = (T) serviceCache.get(service);
        } else {
            instance = retrofit.create(service);
            serviceCache.put(service, instance);
        }
        return instance;
    }
}
