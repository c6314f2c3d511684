/*
 * Reads the current user's repurchase permission value by GET on the user-scoped
 * repurchase/get_permission_value path, and hands back one Integer.
 */
package com.talbenex.xianmao.framework.request.repurchase;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 回购权限请求
 */
public class RepurchasePermissionRequest extends BaseRequest<Integer> {

    public RepurchasePermissionRequest(Response.Listener<Integer> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        setUrl(buildUserUrl("repurchase/get_permission_value").toString());
    }

    @Override
    protected Integer parseData(String json) {
        return parseRepurchasePermission(json);
    }

    protected Integer parseRepurchasePermission(String json) {
        Integer permissionValue = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getInt takes the number under "get_permission_value" and cuts a fraction such as 2.7
            // down to 2. A missing or non-numeric value throws and leaves the boxed result null,
            // so callers must check for null before unboxing.
            permissionValue = jsonObj.getInt("get_permission_value");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return permissionValue;
    }

}
