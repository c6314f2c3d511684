/*
 * Fetches a bonus list with a GET to bonus/user_bonus_list under the base URL, with no query
 * parameters, and converts the reply into a list of Bonus. parseData passes the body to
 * parseBonusList. That method takes the top-level "user_bonus_list" array and turns it back into
 * JSON text. Gson then maps that text through a TypeToken, so the element type survives erasure.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.Bonus;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserBonusListRequest extends BaseRequest<List<Bonus>> {

    @Override
    protected List<Bonus> parseData(String response) {
        return parseBonusList(response);
    }

    public UserBonusListRequest(Response.Listener<List<Bonus>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        setUrl(ApiEndpoints.getInstance().getBaseUrl() + "bonus/user_bonus_list");
    }

    @SuppressWarnings("unchecked")
    protected List<Bonus> parseBonusList(String response) {
        List<Bonus> bonusList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("user_bonus_list");
            String bonusStr = jsonArray.toString();
            Gson gson = new Gson();
            Type bonusListType = new TypeToken<List<Bonus>>() {}.getType();
            bonusList = gson.fromJson(bonusStr, bonusListType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonusList;
    }
}
