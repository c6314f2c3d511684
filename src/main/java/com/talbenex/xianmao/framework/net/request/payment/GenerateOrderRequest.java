/*
 * Builds the POST that creates a trade order from a PayParam. The constructor fixes the path and
 * takes a snapshot of the current user id. encodeBody turns the PayParam into a JSON object at
 * send time, and parseData ignores whatever the server returns. The body is a flat map of the
 * order options, plus an optional trimmed goods list, an optional card type and an optional bonus
 * id.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.SimpleGoodsInfo;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenerateOrderRequest extends BaseRequest {
    /**
     * Read only inside encodeBody, so the body reflects the PayParam's state when encodeBody runs,
     * not its state when the request was built.
     */
    private PayParam payParam;
    private int userId;

    /**
     * The empty URL passed to super is replaced right away by setUrl. userId is read from
     * SessionManager once, so a later change of session does not alter this request.
     */
    public GenerateOrderRequest(PayParam payParam,Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "", listener, errorListener);
        setUrl(formatUrl("trade/generate_order"));
        userId = SessionManager.getInstance().getUserId();
        this.payParam = payParam;

    }

    @Override
    protected Object parseData(String data) {
        // Always yields null, so the Void listener receives null instead of any order data.
        return discardResponse(data);
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            // When the list is null or empty, goods_list is left out of the body entirely rather
            // than sent as an empty array.
            if (payParam.getGoods_list() != null && payParam.getGoods_list().size() > 0) {
                int count = payParam.getGoods_list().size();
                List<SimpleGoodsInfo> goodsList = new ArrayList<>(count);
                // Each GoodsBasicInfo is cut down to its id, its shop price (sent as price) and
                // its service-gift flag. For two goods the array holds two such objects, in list
                // order.
                for (GoodsBasicInfo basicGoodsInfo : payParam.getGoods_list()) {
                    SimpleGoodsInfo simpleGoodsInfo = new SimpleGoodsInfo();
                    simpleGoodsInfo.setGoods_id(basicGoodsInfo.getGoods_id());
                    simpleGoodsInfo.setPrice(basicGoodsInfo.getShop_price());
                    simpleGoodsInfo.setReceive_service_gift(basicGoodsInfo.getReceive_service_gift());
                    goodsList.add(simpleGoodsInfo);
                }
                params.put("goods_list",goodsList);
            }
            params.put("user_id", userId);
            params.put("address_id", payParam.getAddress_id());
            params.put("message", payParam.getMessage());
            params.put("pay_way", payParam.getPay_way());
            params.put("is_used_reward_money", payParam.getIs_used_reward_money());
            params.put("is_used_adm_money", payParam.getIs_used_adm_money());
            params.put("is_need_appraisal", payParam.getIs_need_appraisal());
            params.put("is_partial_pay", payParam.getIs_partial_pay());
            // Sent as its String.valueOf text, so it becomes a JSON string rather than a number.
            params.put("partial_pay_amount", String.valueOf(payParam.getPartial_pay_amount()));

            // pay_card_type is added only when getCardConsumeVo returns a non-null value.
            if(payParam.getCardConsumeVo() != null)
                params.put("pay_card_type",payParam.getCardConsumeVo().getCardType());

            //use bonus
            if(!TextUtils.isEmpty(payParam.getBonus_id()))
                params.put("bonus_id",payParam.getBonus_id());

            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            // Any failure here, such as a null PayParam or an unknown encoding name, prints the
            // message and returns a null body instead of throwing.
            System.out.print(e.getMessage());
            return null;
        }
    }
}
