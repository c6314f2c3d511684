/*
 * Gets adviser data from the customer-service endpoint for the session user with a GET. The
 * reply's nested "adviser" object becomes an AdviserListVo through Gson. The URL is fixed in the
 * constructor, and parseData delegates to parseAdviserList, which returns null on any failure.
 */
package com.talbenex.xianmao.framework.request.adviser;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdviserListVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class AdviserListRequest extends BaseRequest<AdviserListVo> {

    @Override
    protected AdviserListVo parseData(String response) {
        return parseAdviserList(response);
    }

    public AdviserListRequest(Response.Listener<AdviserListVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getCustomerServiceUrl());
        // Read from the session at construction time, so later changes to the session user do not
        // affect this request.
        int userId = SessionManager.getInstance().getUserId();
        urlBuilder.append("?user_id=").append(userId);
        setUrl(urlBuilder.toString());
    }

    protected AdviserListVo parseAdviserList(String response) {
        AdviserListVo adviserListVo = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only the nested object is passed to Gson; the outer envelope is dropped. A missing
            // or non-object "adviser" throws and gives null.
            jsonObject = jsonObject.getJSONObject("adviser");
            String data = jsonObject.toString();

            Gson gson = new Gson();
            Type type = new TypeToken<AdviserListVo>() {}.getType();
            adviserListVo = gson.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adviserListVo;
    }
}
