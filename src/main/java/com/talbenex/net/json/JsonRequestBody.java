package com.talbenex.net.json;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Request bodies for the Retrofit services that post a JSON text.
 */
public class JsonRequestBody {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static RequestBody createJsonBody(String json) {
        return RequestBody.create(JSON, json);
    }
}
