/*
 * Posts user feedback to the feedback endpoint as JSON and discards the reply; the feedback is
 * made of text content, the user id and an image string. The constructor stores the three values,
 * encodeBody serializes them, and parseData ignores the response text.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PostContentRequest extends BaseRequest {
    private int userId;
    private String content;
    private String image;

    /**
     * imageList is stored as one string under the image key; it is not split or checked here.
     */
    public PostContentRequest(String content, int userId, String imageList,
                              Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Request.Method.POST, ApiEndpoints.getInstance().getFeedbackUrl(), listener, errorListener);
        this.content = content;
        this.userId = userId;
        this.image = imageList;
    }

    /**
     * Produces a JSON object with user_id, content and image. For example, 7, "hi" and "a.jpg"
     * give user_id:7, content:"hi" and image:"a.jpg". If building the bytes throws, the error is
     * printed and the base class body is sent instead.
     */
    @Override
    protected byte[] encodeBody(String paramsEncoding) {
        byte[] bytes = null;
        try {
            Map<String, Object> body = new HashMap<String, Object>();
            body.put("user_id", userId);
            body.put("content", content);
            body.put("image", image);

            bytes = new Gson().toJson(body).getBytes(paramsEncoding);
        } catch (Exception ex) {
            ex.printStackTrace();
            bytes =  super.encodeBody(paramsEncoding);
        }
        return bytes;
    }

    /**
     * Always yields null; the response text is never read.
     */
    protected Void parseVoid(String jsonString) {
        return null;
    }

    @Override
    protected Object parseData(String data) {
        return parseVoid(data);
    }
}
