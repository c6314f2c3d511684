/*
 * Saves push preferences with a POST whose body is a JSON object of three integer fields. The
 * constructor stores the values and sets the endpoint. encodeBody serializes the values when the
 * body is requested, and parseData delegates to parsePushSetting, which does not read the reply.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class PushSettingRequest extends BaseRequest {

    private int isCanEvenPush;
    private int isCanPush;
    private int pushMaxNum;

    public PushSettingRequest(int isCanEvenPush, int isCanPush, int pushMaxNum,
                              Response.Listener<RecoveryUserVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getSetPushPreferenceUrl(), listener, errorListener);

        this.isCanEvenPush = isCanEvenPush;
        this.isCanPush = isCanPush;
        this.pushMaxNum = pushMaxNum;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] ret;
        try {
            // Example: the values 1, 0 and 5 encode as is_can_even_push 1, is_can_push 0 and
            // push_max_num 5. HashMap gives no fixed key order.
            Map<String, Object> body = new HashMap<>();
            body.put("is_can_even_push", isCanEvenPush);
            body.put("is_can_push", isCanPush);
            body.put("push_max_num", pushMaxNum);

            Gson gson = new Gson();
            String jsonBody = gson.toJson(body);
            ret = jsonBody.getBytes(charset);
        } catch (Exception e) {
            // If building or encoding the JSON fails, for example on an unsupported charset, the
            // base class body is used instead.
            ret = super.encodeBody(charset);
        }

        return ret;
    }

    @Override
    protected RecoveryUserVo parseData(String json) {
        return parsePushSetting(json);
    }

    protected RecoveryUserVo parsePushSetting(String json) {
        return null;
    }
}
