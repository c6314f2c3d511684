/*
 * Fetches recovery user info with a GET that has no query parameters and maps the
 * get_recovery_user_info object of the reply onto RecoveryUserVo. parseData delegates to
 * parseRecoveryUser.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class RecoveryUserInfoRequest extends BaseRequest {

    public RecoveryUserInfoRequest(Response.Listener<RecoveryUserVo> listener,
                                   Response.ErrorListener errorListener) {
        // The URL is fixed, so it goes straight to the base constructor and no setUrl call is
        // needed.
        super(Method.GET, ApiEndpoints.getInstance().getRecoveryUserInfoUrl(),
                listener, errorListener);
    }

    @Override
    protected RecoveryUserVo parseData(String json) {
        return parseRecoveryUser(json);
    }

    protected RecoveryUserVo parseRecoveryUser(String json) {
        // Null if the get_recovery_user_info object is missing or Gson fails, and the stack trace
        // is printed.
        RecoveryUserVo vo = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("get_recovery_user_info");
            Gson gson = new Gson();
            vo = gson.fromJson(object.toString(), new TypeToken<RecoveryUserVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vo;
    }
}
