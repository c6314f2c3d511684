/*
 * Requests a payment URL with a POST to the store payment endpoint. The JSON body carries the pay
 * way, both amounts, the bonus id, and either an order id or a store id. The reply's "pay_url"
 * string is the result. The constructor only stores the arguments; encodeBody builds the body from
 * them when asked, and parseData delegates to parsePayUrl.
 */
package com.talbenex.xianmao.framework.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayUrlRequest extends BaseRequest<String> {
    private int storeId;
    private int payWay;
    private String bonusId;
    private double totalPrice;
    private double deductibleAmount;
    private String orderId;

    @Override
    protected String parseData(String response) {
        return parsePayUrl(response);
    }

    public PayUrlRequest(int storeId, int payWay, String bonusId, double totalPrice, double deductibleAmount, String orderId,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPayStoreUrl(), listener, errorListener);
        this.storeId = storeId;
        this.payWay = payWay;
        this.bonusId = bonusId;
        this.totalPrice = totalPrice;
        this.deductibleAmount = deductibleAmount;
        this.orderId = orderId;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("pay_way", payWay);
            paramMap.put("total_price", totalPrice);
            paramMap.put("deductible_amount", deductibleAmount);
            paramMap.put("bonus_id", bonusId);
            // A non-empty order id wins, and store_id is left out. For orderId null or "" and
            // storeId 3, the body carries "store_id":3 and no order_id.
            if(!TextUtils.isEmpty(orderId)){
                paramMap.put("order_id", orderId);
            }else{
                paramMap.put("store_id", storeId);
            }
            String jsonStoreParam = new Gson().toJson(paramMap);
            return jsonStoreParam.getBytes(charset);
        } catch (Exception e) {
            return super.encodeBody(charset);
        }
    }

    protected String parsePayUrl(String response) {
        String payUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            payUrl = jsonObject.getString("pay_url");
        } catch (Exception e) {
        }
        return payUrl;
    }
}
