/*
 * Obtains payment request data for a store or order payment. It posts the same JSON body shape as
 * PayUrlRequest to the same store payment endpoint. The reply's "pay_req" object is mapped by Gson
 * into a WeixinPayVo. The constructor only stores the arguments; encodeBody turns them into JSON
 * when the body is requested, and parseData delegates to parseWeixinPay.
 */
package com.talbenex.xianmao.framework.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WeixinPayRequest extends BaseRequest<WeixinPayVo> {

    private int storeId;
    private int payWay;
    private String bonusId;
    private double totalPrice;
    private double deductibleAmount;
    /**
     * When non-empty, this id is sent instead of storeId.
     */
    private String orderId;

    @Override
    protected WeixinPayVo parseData(String response) {
        return parseWeixinPay(response);
    }

    public WeixinPayRequest(int storeId, int payWay, String bonusId, double totalPrice, double deductibleAmount, String orderId,
                            Response.Listener<WeixinPayVo> listener, Response.ErrorListener errorListener) {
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
            // For orderId "A1" the body gets "order_id":"A1" and no store_id. For null or "" it
            // gets store_id instead.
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

    protected WeixinPayVo parseWeixinPay(String response) {
        WeixinPayVo weixinPayVo = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when "pay_req" is missing or not an object. The empty catch
            // then returns null without logging anything.
            jsonObject = jsonObject.getJSONObject("pay_req");
            String data = jsonObject.toString();
            Gson gson = new Gson();
            Type type = new TypeToken<WeixinPayVo>() {
            }.getType();
            weixinPayVo = gson.fromJson(data, type);
        } catch (Exception e) {
        }
        return weixinPayVo;
    }
}
