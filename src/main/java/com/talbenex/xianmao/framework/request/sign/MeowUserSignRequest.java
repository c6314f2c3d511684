/*
 * Performs a meow user sign-in with a GET and parses the "Record" field of the reply into a
 * MeowRecordVo. Any missing field or parse error yields null.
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
 * 喵星人签到接口
 *
 */
public class MeowUserSignRequest extends BaseRequest<MeowRecordVo> {

    @Override
    protected MeowRecordVo parseData(String content) {
        return parseBody(content);
    }

    public MeowUserSignRequest(Response.Listener<MeowRecordVo> listener,
                                      Response.ErrorListener errorListener) {
        // The empty URL is only a placeholder until setUrl runs.
        super(Method.GET, "", listener, errorListener);
        // formatUrl turns the relative path into the URL that is actually requested.
        setUrl(formatUrl("meow/user_sign"));
    }

    protected MeowRecordVo parseBody(String content) {
        MeowRecordVo ret = null;
        try {
            JSONObject jsonObject = new JSONObject(content);
            // The key is the capitalized "Record", unlike the records request's
            // "get_sign_records"; a missing key throws and yields null.
            String orderString = jsonObject.getString("Record");
            Type orderListType = new TypeToken<MeowRecordVo>() {
            }.getType();
            // Exceptions are swallowed, so null reaches the listener on any failure.
            ret = new Gson().fromJson(orderString, orderListType);
        } catch (Exception e) {

        }

        return ret;

    }

}
