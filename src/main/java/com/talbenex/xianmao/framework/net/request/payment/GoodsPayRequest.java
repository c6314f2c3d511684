/*
 * Places a goods purchase as a POST to the pay-goods endpoint. The JSON body lists the chosen
 * goods with their prices, plus the address, message, payment way and money-use flags, and the
 * reply's "pay_req" object becomes a WeixinPayVo. The constructor copies the caller's goods into
 * smaller SimpleGoodsInfo items and stores the scalars. encodeBody puts them all into one map when
 * the body is built, and parseData passes the body to parseGoodsPay.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.SimpleGoodsInfo;
import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>商品购买请求</p>
 */
@Deprecated
public class GoodsPayRequest extends BaseRequest {

    /**
     * Only the constructor fills this list. Because it starts empty, an empty input list gives
     * "goods_list":[] in the body.
     */
    private List<SimpleGoodsInfo> goodsList = new ArrayList<SimpleGoodsInfo>();
    private int userId;
    private int addressId;
    private String message;
    private int payWay;
    private String bonusId;
    private int isUsedRewardMoney;
    private int isUsedAdmMoney;
    private int isNeedAppraisal;

    public GoodsPayRequest(int userId, List<GoodsBasicInfo> newGoodsList, int payWay,
            int addressId, String message, String bonusId,
            int isUsedRewardMoney, int isUsedAdmMoney, int isNeedAppraisal,
            Response.Listener<WeixinPayVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getPayGoodsUrl(), listener,
                errorListener);
        // Each item keeps only the goods id and the shop price. A null newGoodsList throws
        // NullPointerException here, before any field is set.
        for (GoodsBasicInfo info : newGoodsList) {
            SimpleGoodsInfo simpleInfo = new SimpleGoodsInfo();
            simpleInfo.setGoods_id(info.getGoods_id());
            simpleInfo.setPrice(info.getShop_price());
            goodsList.add(simpleInfo);
        }
        this.bonusId = bonusId;
        this.userId = userId;
        this.addressId = addressId;
        this.message = message;
        this.payWay = payWay;
        this.isUsedRewardMoney = isUsedRewardMoney;
        this.isUsedAdmMoney = isUsedAdmMoney;
        this.isNeedAppraisal = isNeedAppraisal;
    }

    @Override
    protected Object parseData(String response) {
        return parseGoodsPay(response);
    }

    protected WeixinPayVo parseGoodsPay(String response) {
        WeixinPayVo weixinReq = null;
        try {
            JSONObject json = new JSONObject(response);
            String info = json.getJSONObject("pay_req")
                    .toString();
            // A reply without a "pay_req" object, or one that is not JSON, is swallowed and leaves
            // the result null.
            weixinReq = new Gson().fromJson(info,
                    new TypeToken<WeixinPayVo>() {
                    }.getType());
        } catch (Exception e) {
            // ignored.
        }
        return weixinReq;
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("goods_list", goodsList);
            map.put("user_id", userId);
            map.put("address_id", addressId);
            // Gson drops a null message because it skips null map values by default. An empty
            // message is sent as "".
            map.put("message", message);
            map.put("pay_way", payWay);
            map.put("is_used_reward_money", isUsedRewardMoney);
            map.put("is_used_adm_money", isUsedAdmMoney);
            map.put("is_need_appraisal", isNeedAppraisal);
            map.put("is_partial_pay", 0); // 不使用部分支付
            // bonus_id is sent only when it is neither null nor "".
            if (!TextUtils.isEmpty(bonusId)) {
                map.put("bonus_id", bonusId);
            }
            String data = new Gson().toJson(map);
            return data.getBytes(charSet);
        } catch (Exception uee) {
            // Unlike most of the other requests, any failure here is rethrown as a
            // RuntimeException instead of falling back to the base body. The message names the
            // charset whatever the actual cause was.
            throw new RuntimeException("Encoding not supported: " + charSet, uee);
        }
    }
}
