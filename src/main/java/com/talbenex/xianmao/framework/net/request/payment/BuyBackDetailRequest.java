/*
 * Fetches one buyback order by GET, with the order id in the query string, and turns the reply's
 * "orderInfo" object into a BuyBackVo. The constructor fixes the URL, and parseData passes the
 * body to parseBuyBackDetail.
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

/**
 * <p>回购订单详情</p>
 */
public class BuyBackDetailRequest extends BaseRequest {

    public BuyBackDetailRequest(String orderId,
                          Response.Listener<BuyBackVo> listener,
                          Response.ErrorListener errorListener) {
        // setUrl replaces the empty URL given to the base constructor straight away. For example,
        // orderId "A12" gives "<buyback order info url>?orderId=A12", and a null id becomes the
        // text "null".
        super(Request.Method.GET, "", listener,
                errorListener);
        setUrl(ApiEndpoints.getInstance().getBuybackOrderInfoUrl() + "?orderId=" + orderId);
    }

    @Override
    protected Object parseData(String response) {
        return parseBuyBackDetail(response);
    }

    protected BuyBackVo parseBuyBackDetail(String response) {
        BuyBackVo returnVo = null;
        try {
            JSONObject json = new JSONObject(response);
            // Only the nested "orderInfo" object is re-serialised and mapped, so other top-level
            // fields of the reply are dropped.
            String info = json.getJSONObject("orderInfo")
                    .toString();
            returnVo = new Gson().fromJson(info,
                    new TypeToken<BuyBackVo>() {
                    }.getType());
        } catch (Exception e) {
            // Malformed JSON, or an "orderInfo" that is missing or not an object, ends up here.
            // The error is printed and the result stays null.
            e.printStackTrace();
        }
        return returnVo;
    }
}
