/*
 * Pays for existing orders, given by their ids, with a JSON POST to the order-list payment
 * endpoint, and pulls a payment string out of the reply by pay way. The constructor stores the
 * fields, encodeBody serialises them when the request is sent, and parsePayUrl reads payWay again
 * to pick the response key.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class PayOrderIdsRequest extends BaseRequest {

    /**
     * Kept by reference, so its contents are read when the body is built, not when the request is
     * constructed.
     */
    private List<String> orderIds;

    private int userId;

    private int payWay;

    private String bonusId;

    private int useRewardMoney;

    private int useAdmMoney;

    private int needAppraisal;


    @Override
    protected Object parseData(String content) {
        return parsePayUrl(content);
    }

    public PayOrderIdsRequest(int userId, List<String> orderIds, int payWay, String bonusId,
                              int useRewardMoney, int useAdmMoney, int needAppraisal,
                              Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPayOrderListUrl(), listener, errorListener);


        this.userId = userId;
        this.payWay = payWay;
        this.bonusId = bonusId;
        // The caller's list is stored as is, with no copy made here.
        this.orderIds = orderIds;

        this.useRewardMoney = useRewardMoney;
        this.useAdmMoney = useAdmMoney;
        this.needAppraisal = needAppraisal;
    }


    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("user_id", userId);
            bodyMap.put("pay_way", payWay);

            // bonus_id is sent only when non-empty.
            if (!TextUtils.isEmpty(bonusId)) {
                bodyMap.put("bonus_id", bonusId);
            }

            bodyMap.put("is_used_reward_money", useRewardMoney);
            bodyMap.put("is_used_adm_money", useAdmMoney);
            bodyMap.put("is_need_appraisal", needAppraisal);
            // Partial payment is always sent as 0 here.
            bodyMap.put("is_partial_pay", 0);

            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Serialised by Gson as a JSON array of strings under "order_ids".
            bodyMap.put("order_ids", orderIds);
            String bodyStr = gson.toJson(bodyMap);
            return bodyStr.getBytes(charset);
        } catch (Exception uee) {
            uee.printStackTrace();
            // On failure the stack trace is printed and the base class encoding is used instead.
            return super.encodeBody(charset);
        }
    }


    /**
     * payWay 2 maps to "upPayTn", 3 to "pay_req" and any other value to "pay_url". Every
     * exception, including a missing key, is swallowed without logging, so null is returned.
     */
    protected String parsePayUrl(String content) {
        String payUrl = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            if (payWay == 2) {
                payUrl = jsonObj.getString("upPayTn");
            } else if (payWay == 3) {
                payUrl = jsonObj.getString("pay_req");
            } else {
                payUrl = jsonObj.getString("pay_url");
            }
        } catch (Exception e) {

        }
        return payUrl;
    }

}
