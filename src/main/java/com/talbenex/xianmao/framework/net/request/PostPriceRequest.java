/*
 * Posts a price offer for a post to the quote endpoint as a JSON body of post_id, user_id and
 * price. The response is not read: parseJson returns null, so the listener's Integer is null on
 * success.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 报价
 *
 */

public class PostPriceRequest extends BaseRequest<Integer> {

    private int postId;
    private int userId;
    private double price;

    public PostPriceRequest(int postId, int userId,double price, Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getQuoteUrl(), listener, errorListener);
        this.postId = postId;
        this.userId = userId;
        this.price = price;
    }

    @Override
    protected Integer parseData(String data) {
        return parseJson(data);
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] result;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("post_id", postId);
            params.put("user_id", userId);
            // price is a double, so Gson writes it as a JSON number with a fraction, e.g. 12.0
            // rather than 12.
            params.put("price", price);
            String jsonString = new Gson().toJson(params);
            result = jsonString.getBytes(charset);
        } catch (Exception e) {
            // A throw while encoding, e.g. for an unknown charset name, falls back to the base
            // class body.
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Integer parseJson(String data){
        return null;
    }

}
