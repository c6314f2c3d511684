/*
 * Fetches the account's card list with GET from a fixed URL and returns the card_list array as
 * CardConsumeVo objects.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class CardConsumeListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseCardConsumes(data);
    }

    public CardConsumeListRequest(Response.Listener<List<CardConsumeVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getAccountCardListUrl(), listener, errorListener);

    }

    /**
     * getJSONArray throws when card_list is absent or not an array. That error, or any Gson error,
     * is printed and gives null, while an empty array gives an empty list.
     */
    protected List<CardConsumeVo> parseCardConsumes(String data) {
        List<CardConsumeVo> cardConsumeVos = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String cardsStr = jsonObject.getJSONArray("card_list").toString();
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
