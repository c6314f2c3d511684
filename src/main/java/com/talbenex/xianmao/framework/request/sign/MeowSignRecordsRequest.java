/*
 * Requests the recent meow sign-in records with a GET and parses the "get_sign_records" field of
 * the reply into a MeowRecordVo. If that field is missing or unparsable, the result is null.
 */
package com.talbenex.xianmao.framework.request.sign;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.sign.MeowRecordVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 喵星人近期签到
 *
 */
public class MeowSignRecordsRequest extends BaseRequest<MeowRecordVo> {
    @Override
    protected MeowRecordVo parseData(String content) {
        return parseBody(content);
    }

    public MeowSignRecordsRequest(Response.Listener<MeowRecordVo> listener,
                              Response.ErrorListener errorListener) {
        // An empty URL is passed to the superclass and replaced on the next line.
        super(Method.GET, "", listener,
                errorListener);
        // The final URL is whatever formatUrl builds for this relative path.
        setUrl(formatUrl("meow/get_sign_records"));
    }

    protected MeowRecordVo parseBody(String content) {

        MeowRecordVo ret = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The key matches the request path's last segment; if it is absent, getString throws
            // and the result is null.
            String orderString=jsonObject.getString("get_sign_records");
            Type orderListType = new TypeToken<MeowRecordVo>() {
            }.getType();
            // Parse failures are swallowed, so the listener receives null.
            ret = new Gson().fromJson(orderString, orderListType);
        } catch (Exception e) {

        }

        return ret;

    }


}
