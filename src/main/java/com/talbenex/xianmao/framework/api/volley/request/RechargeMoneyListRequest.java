/*
 * Fetches recharge amount options for one card type with GET and returns card_list as
 * RechargeMoneyVo objects. The card_type query value is already in the URL handed to the super
 * constructor, so no setup call follows.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.RechargeMoneyVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class RechargeMoneyListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseRechargeMoney(data);
    }

    public RechargeMoneyListRequest(int type, Response.Listener<List<RechargeMoneyVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getAccountCardRechargeRuleListUrl() + "?card_type=" + type, listener, errorListener);
    }

    /**
     * The array is re-serialized to text and mapped by Gson. A missing or non-array card_list, or
     * a Gson error, prints the trace and returns null.
     */
    protected List<RechargeMoneyVo> parseRechargeMoney(String data) {
        List<RechargeMoneyVo> rechargeMoneyVos = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String monayStr = jsonObject.getJSONArray("card_list").toString();
            Gson gson = new Gson();
            rechargeMoneyVos = gson.fromJson(monayStr,
                    new TypeToken<List<RechargeMoneyVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rechargeMoneyVos;
    }
}
