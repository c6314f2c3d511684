/*
 * Loads order and goods summary data for the session's user. It sends a GET to the order goods
 * info endpoint with that user's id, and Gson maps the reply's "orderGoodsInfo" object into a
 * UserGeneral. parseData delegates to parseUserGeneral, and any parse failure gives null.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class UserGeneralRequest extends BaseRequest<UserGeneral> {

    @Override
    protected UserGeneral parseData(String response) {
        return parseUserGeneral(response);
    }

    public UserGeneralRequest(Response.Listener<UserGeneral> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        StringBuilder builder = new StringBuilder(ApiEndpoints.getInstance().getOrderGoodsInfoUrl());
        // The id is read once, at construction. A request built before the session's user changes
        // still queries the earlier id.
        int userId = SessionManager.getInstance().getUserId();
        builder.append("?user_id=").append(userId);
        setUrl(builder.toString());
    }

    protected UserGeneral parseUserGeneral(String response) {
        UserGeneral userGeneral = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // The nested object replaces the outer one here. Without this step Gson would map the
            // whole reply envelope instead of the summary.
            jsonObject = jsonObject.getJSONObject("orderGoodsInfo");
            String userInfoStr = jsonObject.toString();
            Gson gson = new Gson();
            Type userGeneralType = new TypeToken<UserGeneral>() {}.getType();
            userGeneral = gson.fromJson(userInfoStr, userGeneralType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userGeneral;
    }

}
