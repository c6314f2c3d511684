/*
 * Fetches the cards that can pay for the given goods with GET and returns pay_card_list as
 * CardConsumeVo objects. It passes the user, the goods ids, a reward-money flag and an optional
 * bonus id. The URL is finished in the constructor.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PayCardListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseCardList(data);
    }

    public PayCardListRequest(int userId, String goodIds, String bonusId, int useRewardMoney, Response.Listener<List<CardConsumeVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder url = new StringBuilder();
        url.append(ApiEndpoints.getInstance().getAccountCardListByGoodsUrl());
        url.append("?user_id=").append(userId);
        url.append("&goods_ids=").append(goodIds);
        url.append("&").append("isUseRewardMoney=").append(useRewardMoney);

        // bonusId is left out entirely when it is null or empty. For example, userId 3, goodIds
        // "7", bonusId "" and useRewardMoney 1 give "?user_id=3&goods_ids=7&isUseRewardMoney=1".
        if (!TextUtils.isEmpty(bonusId)) {
            url.append("&").append("bonusId=").append(bonusId);
        }
        setUrl(url.toString());
    }

    /**
     * getJSONArray throws when pay_card_list is missing or not an array. The trace is printed and
     * null is returned.
     */
    protected List<CardConsumeVo> parseCardList(String data) {
        List<CardConsumeVo> cardConsumeVos = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String cardsStr = jsonObject.getJSONArray("pay_card_list").toString();
            Gson gson = new Gson();
            cardConsumeVos = gson.fromJson(cardsStr,
                    new TypeToken<List<CardConsumeVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardConsumeVos;
    }
}
