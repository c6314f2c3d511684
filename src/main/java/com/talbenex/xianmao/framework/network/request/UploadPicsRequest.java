/*
 * Uploads local picture files as a multipart request and returns the server's list of picture
 * URLs. The constructor keeps the file paths, fillMultipart adds one part per path when the body
 * is built, and parseData decodes the "url_list" field into strings.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.MultipartRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class UploadPicsRequest extends MultipartRequest {

    private List<String> pictures = null;

    @Override
    protected Object parseData(String data) {
        return parseUrlList(data);
    }

    public UploadPicsRequest(List<String> pictures, Response.Listener<List<String>> listener, Response.ErrorListener errorListener) {
        super(ApiEndpoints.getInstance().getUploadPicsUrl(), listener, errorListener);
        this.pictures = pictures;
    }

    @Override
    protected void fillMultipart(MultipartEntityBuilder builder) {
        // Every file goes under the same part name "pics". A null or empty list adds no parts.
        if (pictures != null && pictures.size() > 0) {
            for (String picture : pictures) {
                builder.addPart("pics", new FileBody(new File(picture)));
            }
        }
    }

    protected List<String> parseUrlList(String data) {
        try{
            JSONObject jsonObject = new JSONObject(data);
            // getString gives the array's JSON text, which Gson then decodes. A missing field
            // throws, and the method returns null.
            String arrUrl = jsonObject.getString("url_list");

            return new Gson().fromJson(arrUrl,new TypeToken<List<String>>() {}.getType());
        }catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
