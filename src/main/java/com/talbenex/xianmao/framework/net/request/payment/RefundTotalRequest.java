/*
 * Reads an order's refund totals by GET, with "order_id" in the query string, and maps the reply's
 * "get_order_returns" object to a RefundTotalVo. The constructor fixes the URL, and parseData
 * passes the body to parseRefundTotal.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.framework.model.RefundTotalVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class RefundTotalRequest extends BaseRequest {

    public RefundTotalRequest(String orderId,
            Response.Listener<RefundTotalVo> listener,
            Response.ErrorListener errorListener) {
        // setUrl replaces the empty URL straight away. For example, orderId "A12" gives
        // "<url>?order_id=A12".
        super(Request.Method.GET, "", listener,
                errorListener);
        setUrl(ApiEndpoints.getInstance().getOrderReturnsUrl() + "?order_id=" + orderId);
    }

    @Override
    protected Object parseData(String response) {
        return parseRefundTotal(response);
    }

    protected RefundTotalVo parseRefundTotal(String response) {
        RefundTotalVo returnVo = null;
        try {
            JSONObject json = new JSONObject(response);
            // getJSONObject throws when the key is absent or does not hold an object. The catch
            // prints the error and the result stays null.
            String info = json.getJSONObject("get_order_returns")
                    .toString();
            returnVo = new Gson().fromJson(info,
                    new TypeToken<RefundTotalVo>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVo;
    }
}
