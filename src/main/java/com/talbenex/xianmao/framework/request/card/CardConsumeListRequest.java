/*
 * Requests a card list for a goods payment. It sends a POST whose JSON body is built from a
 * PayParam plus the session user id. The reply's "pay_card_list" array is mapped by Gson into
 * CardConsumeVo items. The constructor sets the path through formatUrl, captures the user id and
 * keeps the PayParam. encodeBody reads these stored values when the body is produced, and
 * parseData delegates to parseCardConsumeList.
 */
package com.talbenex.xianmao.framework.request.card;

import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardConsumeListRequest extends BaseRequest<List<CardConsumeVo>> {
    /**
     * Taken from the session when the request is constructed, not when it is sent.
     */
    private int userId;
    private PayParam payParam;

    @Override
    protected List<CardConsumeVo> parseData(String response) {
        return parseCardConsumeList(response);
    }

    public CardConsumeListRequest(PayParam payParam, Response.Listener<List<CardConsumeVo>> listener, Response.ErrorListener errorListener) {
        super(Method.POST, "", listener, errorListener);
        setUrl(formatUrl("account_card/list_by_goods_map"));
        userId = SessionManager.getInstance().getUserId();
        this.payParam = payParam;
    }

    /**
     * The four keys go into a HashMap, so their order in the JSON is not fixed. goods_list holds
     * the form returned by PayParam.createSimpleGoodsParam rather than the goods objects
     * themselves. The finished body is logged before it is encoded.
     */
    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("user_id", userId);
            paramMap.put("bonus_id", payParam.getBonus_id());
            paramMap.put("is_used_reward_money", payParam.getIs_used_reward_money());
            paramMap.put("goods_list", PayParam.createSimpleGoodsParam(payParam.getGoods_list()));
            String jsonPayParam = new Gson().toJson(paramMap);
            Logger.print("PayConsumeParam:"+jsonPayParam);
            return jsonPayParam.getBytes(charset);
        } catch (Exception e) {
            return super.encodeBody(charset);
        }
    }

    @SuppressWarnings("unchecked")
    protected List<CardConsumeVo> parseCardConsumeList(String response) {
        List<CardConsumeVo> cardList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("pay_card_list");
            String data = jsonArray.toString();

            Gson gson = new Gson();
            Type type = new TypeToken<List<CardConsumeVo>>() {}.getType();
            cardList = gson.fromJson(data, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardList;
    }
}
