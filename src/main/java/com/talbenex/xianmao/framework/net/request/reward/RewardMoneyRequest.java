/*
 * Loads one user's reward money with a GET that carries user_id as a query parameter. Gson maps
 * the whole response body onto a RewardMoney, and the parseData override hands it the raw text.
 */
package com.talbenex.xianmao.framework.net.request.reward;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.RewardMoney;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RewardMoneyRequest extends BaseRequest {

    public RewardMoneyRequest(int userId, Response.Listener<RewardMoney> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // Set after the super call because it needs userId. For example, userId 7 gives the money
        // endpoint plus "?user_id=7".
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getRewardMoneyUrl())
                .append("?user_id=").append(userId).toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseRewardMoney(response);
    }

    protected RewardMoney parseRewardMoney(String data) {
        RewardMoney result = null;
        try {
            // Gson errors are swallowed, so malformed JSON yields null instead of an exception.
            result = new Gson().fromJson(data, new TypeToken<RewardMoney>() {
            }.getType());
        } catch (Exception e) {
        }
        return result;
    }
}
