/*
 * Fetches the recharge payment methods with GET from a fixed URL and returns pay_way_list as
 * PayWayVo objects.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PayWayListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parsePayWays(data);
    }

    public PayWayListRequest(Response.Listener<List<PayWayVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getRechargePayWayListUrl(), listener, errorListener);

    }

    /**
     * The array is turned back into JSON text for Gson. A missing key or a parse error prints the
     * trace and yields null, while an empty array yields an empty list.
     */
    protected List<PayWayVo> parsePayWays(String data) {
        List<PayWayVo> payWayVos = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String payWaysStr = jsonObject.getJSONArray("pay_way_list").toString();
            Gson gson = new Gson();
            payWayVos = gson.fromJson(payWaysStr,
                    new TypeToken<List<PayWayVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payWayVos;
    }
}
