/*
 * Queries an order's payment notification by GET, with the order id as "order_id" in the query
 * string, and returns the reply body untouched as a String.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;

public class OrderRawRequest extends BaseRequest {

    public OrderRawRequest(String orderId,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // For example, orderId "A12" gives "<url>?order_id=A12", and a null id becomes the text
        // "null".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getQueryOrderPayNotifyUrl())
                .append("?").append("order_id").append("=").append(orderId).toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseRaw(response);
    }
    
    protected String parseRaw(String response) {
        // No parsing or validation happens here. The body text itself is the result.
        return response;
    }
}
