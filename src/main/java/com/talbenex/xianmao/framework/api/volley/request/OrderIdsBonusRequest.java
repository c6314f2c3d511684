/*
 * Pages through the bonuses for a set of orders with GET, using a time cursor, and parses the
 * reply into an AdObject of Bonus. Both constructors end in the same field setup with an empty
 * URL. loadNewer or loadOlder must be called to build the URL before sending.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.Bonus;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderIdsBonusRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseBonus(data);
    }

    private List<String> orderIds;

    private int userId;
    private long latestTime;

    /**
     * Widens an int cursor to long and forwards it, so callers holding either type reach the same
     * constructor.
     */
    public OrderIdsBonusRequest(int userId, List<String> orderIds, int latestTime, Response.Listener<AdObject<Bonus>> listener, Response.ErrorListener errorListener) {
        this(userId, orderIds, (long) latestTime, listener, errorListener);
    }

    public OrderIdsBonusRequest(int userId, List<String> orderIds, long latestTime, Response.Listener<AdObject<Bonus>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.orderIds = orderIds;
    }

    /**
     * Parses the full body with a TypeToken. Any exception prints its trace and null is returned.
     */
    protected AdObject<Bonus> parseBonus(String data) {
        AdObject<Bonus> bonusAdObject = null;
        try {
            Gson gson = new Gson();
            bonusAdObject = gson.fromJson(data,
                    new TypeToken<AdObject<Bonus>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bonusAdObject;
    }

    public void loadNewer() {
        buildUrl(1);
    }

    public void loadOlder() {
        buildUrl(0);
    }

    /**
     * Joins the order ids with "|" and leaves no trailing separator. For example, userId 5, ids
     * ["o1","o2"], latestTime 0 and loadOlder give
     * "?user_id=5&order_ids=o1|o2&latesttime=0&reqtype=0". An empty list leaves order_ids blank,
     * and a null list throws.
     */
    private void buildUrl(int type) {
        StringBuilder url = new StringBuilder();
        url.append(ApiEndpoints.getInstance().getBonusListByOrdersUrl());
        url.append("?");
        url.append("user_id=").append(userId);
        url.append("&order_ids=");
        for (int i = 0; i < orderIds.size(); i++) {
            url.append(orderIds.get(i));
            if (i != orderIds.size() - 1)
                url.append("|");
        }
        url.append("&latesttime=").append(latestTime);
        url.append("&").append("reqtype=").append(type);

        setUrl(url.toString());
    }

}
