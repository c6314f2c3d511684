/*
 * Same shape as the buyback detail lookup but against a different endpoint. A GET carries the
 * order id in the query string, and the reply's "orderInfo" object becomes a BuyBackVo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.BuyBackVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class BuyBackInfoRequest extends BaseRequest {

    public BuyBackInfoRequest(String orderId,
            Response.Listener<BuyBackVo> listener,
            Response.ErrorListener errorListener) {
        // setUrl replaces the empty URL straight away. For example, orderId "A12" gives
        // "<url>?orderId=A12".
        super(Request.Method.GET, "", listener,
                errorListener);
        setUrl(ApiEndpoints.getInstance().getBuybackBackOrderInfoUrl() + "?orderId=" + orderId);
    }

    @Override
    protected Object parseData(String response) {
        return parseBuyBack(response);
    }

    protected BuyBackVo parseBuyBack(String response) {
        BuyBackVo returnVo = null;
        try {
            JSONObject json = new JSONObject(response);
            // infoArray holds the text of a JSON object, because getJSONObject throws when
            // "orderInfo" is an array or is absent.
            String infoArray = json.getJSONObject("orderInfo")
                    .toString();
            returnVo = new Gson().fromJson(infoArray,
                    new TypeToken<BuyBackVo>() {
                    }.getType());
        } catch (Exception e) {
            // Any parse failure is printed and leaves the result null.
            e.printStackTrace();
        }
        return returnVo;
    }
}
