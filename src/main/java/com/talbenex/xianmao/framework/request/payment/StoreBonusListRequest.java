/*
 * Fetches the bonus list for a store payment of given amounts. It sends a GET whose URL starts
 * from buildUserUrl for store/user_bonus_list. Gson maps the reply's top-level "list" array into
 * Bonus items. parseData delegates to parseStoreBonusList.
 */
package com.talbenex.xianmao.framework.request.payment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.Bonus;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreBonusListRequest extends BaseRequest<List<Bonus>> {

    @Override
    protected List<Bonus> parseData(String response) {
        return parseStoreBonusList(response);
    }

    public StoreBonusListRequest(String totalPrice, String deductibleAmount, Response.Listener<List<Bonus>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        StringBuilder builder = buildUserUrl("store/user_bonus_list");
        // Both amounts are appended exactly as the caller passed them, with no URL encoding. For
        // "30" and "5" the URL gains "&total_price=30&deductible_amount=5".
        builder.append("&total_price=").append(totalPrice);
        builder.append("&deductible_amount=").append(deductibleAmount);
        setUrl(builder.toString());
    }

    @SuppressWarnings("unchecked")
    protected List<Bonus> parseStoreBonusList(String response) {
        List<Bonus> bonusList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            String result = jsonArray.toString();
            Gson gson = new Gson();
            Type bonusListType = new TypeToken<List<Bonus>>() {
            }.getType();
            bonusList = gson.fromJson(result, bonusListType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonusList;
    }
}
