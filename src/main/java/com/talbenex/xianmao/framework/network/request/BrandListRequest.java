/*
 * Fetches the brand list with a GET request to a fixed endpoint and maps the whole response body
 * onto a BrandListVo.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.framework.model.BrandListVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 品牌列表请求
 */
public class BrandListRequest extends BaseRequest {


    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    /**
     * The URL is fixed at construction, so the request needs no further setup before it is sent.
     */
    public BrandListRequest(Response.Listener<BrandListVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getBrandsUrl(), listener, errorListener);
    }

    /**
     * Any Gson failure, from malformed JSON or from mismatched types, returns null instead of
     * throwing.
     */
    protected BrandListVo parseResponse(String data) {
        try {
            Gson gson = new Gson();
            
            return gson.fromJson(data, new TypeToken<BrandListVo>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

}
