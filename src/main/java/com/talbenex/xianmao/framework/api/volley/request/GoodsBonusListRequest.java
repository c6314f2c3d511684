/*
 * Fetches the bonuses tied to one goods item with GET and returns the list array as Bonus objects.
 * The URL is complete after construction.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.Bonus;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GoodsBonusListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseBonusList(data);
    }

    public GoodsBonusListRequest(String goodsSn, Response.Listener<List<Bonus>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // The path is appended straight onto the base URL, and goodsSn becomes the only query
        // value.
        setUrl(ApiEndpoints.getInstance().getBaseUrl()
                + "bonus/list_by_goods_in_detail?goods_sn=" + goodsSn);
    }

    /**
     * A missing or non-array list key, or a Gson error, prints the trace and returns null.
     */
    protected List<Bonus> parseBonusList(String data) {
        List<Bonus> bonusList = null;
        try {
            JSONObject json = new JSONObject(data);
            String addrsStr = json.getJSONArray("list").toString();
            Gson gson = new Gson();
            bonusList = gson.fromJson(addrsStr,
                    new TypeToken<List<Bonus>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonusList;
    }
}
