/*
 * Uploads an image under the multipart part name "front" together with a user id, and returns the
 * URL field "front_url" from the reply. fillMultipart supplies the parts when the body is built,
 * and parseData extracts the URL through parseFrontUrl.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.MultipartRequest;
import com.android.volley.Response;

import java.io.File;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class IdCardFrontUploadRequest extends MultipartRequest {

    private int userId;
    /**
     * A null or empty path means no file part is sent.
     */
    private String filePath = null;

    public IdCardFrontUploadRequest(int userId, String filePath,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        super(ApiEndpoints.getInstance().getSetFrontUrl(), listener, errorListener);
        this.filePath = filePath;
        this.userId = userId;
    }

    @Override
    protected Object parseData(String content) {
        return parseFrontUrl(content);
    }

    @Override
    protected void fillMultipart(MultipartEntityBuilder mBuilder) {
        // Exceptions thrown while adding parts are not caught in this method and propagate to its
        // caller.
        if (!TextUtils.isEmpty(filePath)) {
            mBuilder.addPart("front", new FileBody(new File(filePath)));
        }
        mBuilder.addPart("user_id", new StringBody(String.valueOf(userId), ContentType.TEXT_PLAIN));
    }

    /**
     * Returns null when the reply is not valid JSON or lacks "front_url". The has check keeps a
     * missing key from throwing.
     */
    protected String parseFrontUrl(String content) {
        String frontUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("front_url")) {
                frontUrl = jsonObject.getString("front_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return frontUrl;
    }
}
