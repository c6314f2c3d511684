/*
 * Asks the map-text endpoint for the redirect that matches a search keyword. The keyword is sent
 * UTF-8 encoded in the query string, and the "result" object of the reply is parsed into a
 * RedirectVo.
 */
package com.talbenex.xianmao.framework.net.request.search;

import android.text.TextUtils;
import android.util.Log;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RedirectVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class SearchBannerRequest extends BaseRequest {

    public SearchBannerRequest(String keyword, Response.Listener<RedirectVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // For keyword "red dress" the URL ends in "?keyword=red+dress", since URLEncoder turns
        // spaces into plus signs. A null or empty keyword keeps the parameter name but leaves its
        // value empty.
        StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getMapTextUrl());
        builder.append("?keyword=");
        if (!TextUtils.isEmpty(keyword)) {
            try {
                builder.append(URLEncoder.encode(keyword, "UTF-8").toString());
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the keyword is dropped and the URL still ends with
                // "?keyword=".
                e.printStackTrace();
            }
        }

        // Writes the finished URL to the log at error level under the tag "searchbanner~~~".
        Log.e("searchbanner~~~", builder.toString());
        setUrl(builder.toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseRedirect(response);
    }

    protected RedirectVo parseRedirect(String data) {
        RedirectVo result = null;
        try {
            JSONObject object = new JSONObject(data);
            // A missing "result" object or a mapping error prints the trace and returns null.
            result = new Gson().fromJson(object.getJSONObject("result").toString(), new TypeToken<RedirectVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
