/*
 * Requests the skin-change settings from the platform/get_change_shin path and parses the
 * change_shin object of the response into a SkinChangeVo. The base class's formatUrl builds the
 * URL from that relative path, since the constructor first passes an empty URL.
 */
package com.talbenex.xianmao.framework.config;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.platform.SkinChangeVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class SkinChangeRequest extends BaseRequest {

    public SkinChangeRequest(Response.Listener<SkinChangeVo> listener, Response.ErrorListener errorListener){
        super(Request.Method.GET, "", listener, errorListener);
        setUrl(formatUrl("platform/get_change_shin"));
    }

    protected SkinChangeVo parseSkin(String jsonString) {
        SkinChangeVo data = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            // Only the change_shin object is passed to Gson. If it is absent or is not an object,
            // getJSONObject throws, the stack trace is printed and the result is null.
            String jsonSkin = json.getJSONObject("change_shin").toString();

            data = new Gson().fromJson(jsonSkin, new TypeToken<SkinChangeVo>() {}.getType());

        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

    @Override
    protected Object parseData(String data) {
        return parseSkin(data);
    }
}
