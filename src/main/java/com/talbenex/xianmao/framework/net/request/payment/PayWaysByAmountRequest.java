/*
 * Asks by GET for the payment ways available for a given amount and turns the pay_ways array of
 * the reply into a list of PayWayVo.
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

public class PayWaysByAmountRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parsePayWays(data);
    }

    public PayWaysByAmountRequest(double payAmount, Response.Listener<List<PayWayVo>> listener, Response.ErrorListener errorListener){
        super(Method.GET, "",listener,errorListener);
        // The double is appended in Java's default text form, so 12.5 becomes ?pay_amount=12.5 and
        // 100 becomes ?pay_amount=100.0.
        setUrl(ApiEndpoints.getInstance().getPayWaysUrl()+"?pay_amount="+payAmount);
    }

    protected List<PayWayVo> parsePayWays(String jsonString){
        List<PayWayVo> payWayVoList = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // getJSONArray throws if pay_ways is missing or is not an array, which leaves the
            // result null.
            String jsonPayWays = jsonRoot.getJSONArray("pay_ways").toString();

            Gson gson = new Gson();
            payWayVoList = gson.fromJson(jsonPayWays, new TypeToken<List<PayWayVo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return payWayVoList;
    }
}
