/*
 * Sends a POST of a type, ref and dst triple to the share-data endpoint as a JSON body, and
 * reports success without reading the response. The constructor keeps the three values in fields
 * so that encodeBody can serialize them when the body is built.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ActionRequest extends BaseRequest {

    private int type;
    private String ref;
    private String dst;

    public ActionRequest(int type,String ref,String dst, Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST, ApiEndpoints.getInstance().getPostShareDataUrl(), listener, errorListener);

        this.type = type;
        this.ref = ref;
        this.dst = dst;
    }

    /**
     * Builds the body as a JSON object with Gson. For example, type 3, ref "a" and dst "b" give
     * the keys type:3, ref:"a" and dst:"b", in HashMap order. If anything in the try throws, the
     * base class body is sent instead.
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] bytes = null;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("type", type);
            body.put("ref", ref);
            body.put("dst", dst);

            bytes = new Gson().toJson(body).getBytes(paramsEncoding);
        } catch (Exception ex) {
            bytes =  super.encodeBody(paramsEncoding);
        }
        return bytes;
    }

    /**
     * Ignores the response text and always yields null.
     */
    protected Void parseVoid(String jsonString) {
        return null;
    }

    @Override
    protected Object parseData(String data) {
        return parseVoid(data);
    }
}
