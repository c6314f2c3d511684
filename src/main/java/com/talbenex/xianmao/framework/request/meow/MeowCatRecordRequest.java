/*
 * Fetches the current user's cat record by GET on the user-scoped meow/get_cat_record path, and
 * maps the reply's "MeowCatVo" object to a MeowCatVo through Gson.
 */
package com.talbenex.xianmao.framework.request.meow;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.MeowCatVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 喵猫记录请求
 */
public class MeowCatRecordRequest extends BaseRequest<MeowCatVo> {

    public MeowCatRecordRequest(Response.Listener<MeowCatVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // The super call gets an empty URL because buildUserUrl returns a builder, which is turned
        // into the real URL here.
        setUrl(buildUserUrl("meow/get_cat_record").toString());
    }

    @Override
    protected MeowCatVo parseData(String json) {
        return parseMeowCat(json);
    }

    protected MeowCatVo parseMeowCat(String json) {
        MeowCatVo meowCatVo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // The key is the case-sensitive "MeowCatVo". If it is missing or is not an object, the
            // trace is printed and null is returned.
            meowCatVo = new Gson().fromJson(jsonObj.getJSONObject("MeowCatVo").toString(), new TypeToken<MeowCatVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return meowCatVo;
    }

}
