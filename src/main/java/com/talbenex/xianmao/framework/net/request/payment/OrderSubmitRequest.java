/*
 * Submits an order for a list of goods as a JSON POST to the pay-goods endpoint, and returns a
 * payment string chosen by pay way. The constructor reduces each GoodsBasicInfo to a
 * SimpleGoodsInfo and stores the other settings. encodeBody turns these into the request body when
 * it is sent. parseData reads the reply through parsePayUrl, which uses payWay to choose the
 * response key.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;
import android.util.Log;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.SimpleGoodsInfo;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class OrderSubmitRequest extends BaseRequest {

    /**
     * Filled only by the constructor. It starts empty, so an empty input list sends an empty
     * "goods_list" array.
     */
    private List<SimpleGoodsInfo> goodsList = new ArrayList<SimpleGoodsInfo>();

    private int userId;

    private int addressId;

    private int payWay;

    /**
     * Sent as "message". It may be null, because it is put into the map without a check.
     */
    private String message;

    /**
     * Optional. It goes into the body only when non-empty.
     */
    private String bonusId;

    private int useRewardMoney;

    private int useAdmMoney;

    private int needAppraisal;

    @Override
    protected Object parseData(String content) {
        return parsePayUrl(content);
    }

    public OrderSubmitRequest(int userId, List<GoodsBasicInfo> goodsList, int payWay, int addressId,
                              String message, String bonusId, int useRewardMoney, int useAdmMoney,
                              int needAppraisal, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPayGoodsUrl(), listener, errorListener);
        SimpleGoodsInfo simpleGoodsInfo;
        // Only the goods id and the shop price are copied for each item. A null goodsList throws
        // NullPointerException here, before any field below is set.
        for (GoodsBasicInfo goodsBasicInfo : goodsList) {
            simpleGoodsInfo = new SimpleGoodsInfo();
            simpleGoodsInfo.setGoods_id(goodsBasicInfo.getGoods_id());
            simpleGoodsInfo.setPrice(goodsBasicInfo.getShop_price());
            this.goodsList.add(simpleGoodsInfo);
        }

        this.bonusId = bonusId;
        this.userId = userId;
        this.addressId = addressId;
        this.message = message;
        this.payWay = payWay;

        this.useRewardMoney = useRewardMoney;
        this.useAdmMoney = useAdmMoney;
        this.needAppraisal = needAppraisal;
    }

    /**
     * payWay 2 reads "upPayTn", 3 reads "pay_req", and every other value reads "pay_url". If the
     * chosen key is missing, getString throws, a warning is logged and null is returned.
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
            Log.w("OrderSubmitRequest", "Could not parse pay result for pay way " + payWay, e);
        }
        return payUrl;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("goods_list", goodsList);
            bodyMap.put("user_id", userId);
            bodyMap.put("address_id", addressId);
            bodyMap.put("message", message);
            bodyMap.put("pay_way", payWay);

            bodyMap.put("is_used_reward_money", useRewardMoney);
            bodyMap.put("is_used_adm_money", useAdmMoney);
            bodyMap.put("is_need_appraisal", needAppraisal);
            // Partial payment is always sent as 0 by this request.
            bodyMap.put("is_partial_pay", 0);

            // A null or empty bonusId leaves the key out of the body entirely.
            if (!TextUtils.isEmpty(bonusId)) {
                bodyMap.put("bonus_id", bonusId);
            }
            String bodyStr = new com.google.gson.Gson().toJson(bodyMap);
            return bodyStr.getBytes(charset);
        } catch (Exception uee) {
            // Any failure, not only an unsupported charset, is rethrown wrapped in a
            // RuntimeException instead of falling back to the base encoding.
            throw new RuntimeException(
                    "Encoding not supported: " + charset, uee);
        }
    }

}
