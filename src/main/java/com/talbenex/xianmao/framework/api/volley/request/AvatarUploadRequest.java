/*
 * Uploads an avatar image for a user as a multipart request and hands the listener the avatar URL
 * from the reply. fillMultipart adds the parts when the body is built, and parseData reads
 * "avatar_url" through parseAvatarUrl.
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

public class AvatarUploadRequest extends MultipartRequest {

    private int userId;

    private String filePath;

    public AvatarUploadRequest(int userId, String filePath,
                               Response.Listener listener, Response.ErrorListener errorListener) {
        super(ApiEndpoints.getInstance().getSetAvatarUrl(), listener, errorListener);
        this.filePath = filePath;
        this.userId = userId;
    }

    @Override
    protected Object parseData(String content) {
        return parseAvatarUrl(content);
    }

    /**
     * Returns the empty string, not null, when the reply is not JSON or lacks "avatar_url". In
     * that case getString throws and the initial value is kept.
     */
    protected String parseAvatarUrl(String content) {
        String avatarUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            avatarUrl = jsonObject.getString("avatar_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return avatarUrl;
    }

    @Override
    protected void fillMultipart(MultipartEntityBuilder mBuilder) {
        try {
            // With a null or empty path no file part is sent, and the request carries only
            // user_id.
            if (!TextUtils.isEmpty(filePath)) {
                mBuilder.addPart("avatar", new FileBody(new File(filePath)));
            }

            mBuilder.addPart("user_id", new StringBody(String.valueOf(userId), ContentType.TEXT_PLAIN));

        } catch (Exception e) {
            // An exception skips every part after the one that failed, so a failure on the file
            // part also drops user_id.
            e.printStackTrace();
        }
    }
}
