/*
 * Fetches by GET the list of payment ways from the URL returned by getRechargePayWaysUrl, with no
 * parameters, and parses the pay_ways array of the reply into a list of PayWayVo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PayWaysRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parsePayWays(data);
    }

    public PayWaysRequest(Response.Listener<List<PayWayVo>> listener, Response.ErrorListener errorListener){
        super(Method.GET, ApiEndpoints.getInstance().getRechargePayWaysUrl(),listener,errorListener);
    }

    protected List<PayWayVo> parsePayWays(String jsonString){
        List<PayWayVo> payWayVoList = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // The array is turned back into text so Gson can read it with a List of PayWayVo type
            // token. Any failure returns null rather than an empty list.
            String jsonPayWays = jsonRoot.getJSONArray("pay_ways").toString();

            Gson gson = new Gson();
            payWayVoList = gson.fromJson(jsonPayWays, new TypeToken<List<PayWayVo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return payWayVoList;
    }
}
