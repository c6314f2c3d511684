/*
 * Fetches the buyback log for an order by GET, with "order_id" in the query string, and turns the
 * reply's "get_logs" array into a list of ReturnStepVo. The constructor fixes the URL, and
 * parseData passes the body to parseReturnSteps.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.framework.model.ReturnStepVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class ReturnStepsRequest extends BaseRequest {

    public ReturnStepsRequest(String orderId,
            Response.Listener<List<ReturnStepVo>> listener,
            Response.ErrorListener errorListener) {
        // setUrl replaces the empty URL straight away. For example, orderId "A12" gives
        // "<url>?order_id=A12".
        super(Request.Method.GET, "", listener,
                errorListener);
        setUrl(ApiEndpoints.getInstance().getRepurchaseLogsUrl() + "?order_id=" + orderId);
    }

    @Override
    protected Object parseData(String response) {
        return parseReturnSteps(response);
    }

    protected List<ReturnStepVo> parseReturnSteps(String response) {
        List<ReturnStepVo> returnVo = null;
        try {
            JSONObject json = new JSONObject(response);
            // getJSONArray throws when the key is missing or holds an object, and the result is
            // then null. An empty array gives an empty list.
            String infoArray = json.getJSONArray("get_logs")
                    .toString();
            // The anonymous TypeToken keeps the element type List<ReturnStepVo>, which type
            // erasure would otherwise lose. Without it, Gson would build generic maps instead of
            // ReturnStepVo items.
            returnVo = new Gson().fromJson(infoArray,
                    new TypeToken<List<ReturnStepVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVo;
    }
}
