/*
 * Pays several existing orders in one call, as a POST to the pay-order-list endpoint. The body
 * carries the user, the order id list, the payment way and the money-use flags, and the reply's
 * "pay_req" object becomes a WeixinPayVo. The constructor only stores the inputs, encodeBody
 * builds the JSON map from them, and parseData passes the body to parseMultiOrderPay.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class MultiOrderPayRequest extends BaseRequest {

    private int userId;
    private int payWay;
    private String bonusId;
    /**
     * The constructor stores the caller's list itself, so any change the caller makes to it before
     * the body is encoded shows up in the request.
     */
    private List<String> orderIds;
    private int isUsedRewardMoney;
    private int isUsedAdmMoney;
    private int isNeedAppraisal;

    public MultiOrderPayRequest(int userId, List<String> orderIds, int payWay,
            String bonusId,
            int isUsedRewardMoney, int isUsedAdmMoney, int isNeedAppraisal,
            Response.Listener<WeixinPayVo> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getPayOrderListUrl(), listener,
                errorListener);
        this.userId = userId;
        this.payWay = payWay;
        this.bonusId = bonusId;
        this.orderIds = orderIds;
        this.isUsedRewardMoney = isUsedRewardMoney;
        this.isUsedAdmMoney = isUsedAdmMoney;
        this.isNeedAppraisal = isNeedAppraisal;
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", userId);
            map.put("pay_way", payWay);
            // bonus_id is sent only when it is neither null nor "".
            if (!TextUtils.isEmpty(bonusId)) {
                map.put("bonus_id", bonusId);
            }
            Gson gson = new Gson();
            // order_ids becomes a JSON array of strings, for example ["A1","A2"]. A null list is
            // left out of the body, because Gson skips null map values by default.
            map.put("order_ids", orderIds);
            map.put("is_used_reward_money", isUsedRewardMoney);
            map.put("is_used_adm_money", isUsedAdmMoney);
            map.put("is_need_appraisal", isNeedAppraisal);
            map.put("is_partial_pay", 0); // 不使用部分支付
            String data = gson.toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures are printed, then the base class's body is used instead.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }

    protected WeixinPayVo parseMultiOrderPay(String response) {
        WeixinPayVo weixinReq = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-object "pay_req", or a non-JSON reply, is swallowed below and
            // leaves the result null.
            String info = json.getJSONObject("pay_req")
                    .toString();
            weixinReq = new Gson().fromJson(info,
                    new TypeToken<WeixinPayVo>() {
                    }.getType());
        } catch (Exception e) {
            // ignored.
        }
        return weixinReq;
    }

    @Override
    protected Object parseData(String response) {
        return parseMultiOrderPay(response);
    }
}
