/*
 * Uploads picture files together with a user id as one multipart request and reports success with
 * no payload. The constructor stores the id and the paths, and fillMultipart turns them into
 * parts. The reply is not read, so the listener receives null.
 */
package com.talbenex.xianmao.framework.network.misc;

import com.talbenex.xianmao.framework.api.volley.MultipartRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Response;

import java.io.File;
import java.util.List;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class UploadPicsRequest extends MultipartRequest<Void> {
    private int userId;
    private List<String> picPaths;

    @Override
    protected Void parseData(String data) {
        return parseVoid(data);
    }

    /**
     * The reply text is ignored, so this always returns null.
     */
    protected Void parseVoid(String data) {
        return null;
    }

    public UploadPicsRequest(int userId, List<String> picPaths, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(ApiEndpoints.getInstance().getApplyConsignmentOrderUrl(), listener, errorListener);
        this.picPaths = picPaths;
        this.userId = userId;
    }

    @Override
    protected void fillMultipart(MultipartEntityBuilder multipartEntityBuilder) {
        //add multiple pics associated with the user id
        try {
            // A null or empty list sends only the user_id part.
            if (this.picPaths != null && this.picPaths.size() > 0) {
                for (String path : this.picPaths) {
                    // Each path becomes its own part under the same "pics" name, in list order, so
                    // three paths give three "pics" parts.
                    multipartEntityBuilder.addPart("pics", new FileBody(new File(path)));
                }
            }
            // This part is added after the pictures. If building a picture part throws, the
            // exception is printed and this part is never added.
            multipartEntityBuilder.addPart("user_id", new StringBody(String.valueOf(this.userId), ContentType.TEXT_PLAIN));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
