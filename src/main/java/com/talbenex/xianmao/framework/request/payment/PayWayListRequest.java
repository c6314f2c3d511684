/*
 * Lists the payment ways with a GET to store/pay_way_list under the base URL. The URL is set in
 * the super call, so the constructor has nothing else to do. parseData delegates to
 * parsePayWayList. That method takes the top-level "pay_way_list" array and re-serializes it. Gson
 * then maps the text into PayWayVo items through a TypeToken.
 */
package com.talbenex.xianmao.framework.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayWayListRequest extends BaseRequest<List<PayWayVo>> {

    @Override
    protected List<PayWayVo> parseData(String response) {
        return parsePayWayList(response);
    }

    public PayWayListRequest(Response.Listener<List<PayWayVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getBaseUrl() + "store/pay_way_list", listener, errorListener);
    }

    @SuppressWarnings("unchecked")
    protected List<PayWayVo> parsePayWayList(String response) {
        List<PayWayVo> payWayVoList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("pay_way_list");
            String payWay = jsonArray.toString();
            Gson gson = new Gson();
            Type payWayListType = new TypeToken<List<PayWayVo>>() {
            }.getType();
            payWayVoList = gson.fromJson(payWay, payWayListType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payWayVoList;
    }
}
