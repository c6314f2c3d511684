/*
 * Pages through a user's bonus list ten entries at a time, using a time cursor, and returns an
 * AdObject of Bonus. The constructor leaves the URL empty. loadNewer or loadOlder must be called
 * to set it before sending, and whichever is called last decides the URL.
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

public class BonusPageRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseBonus(data);
    }

    private int userId;
    private long latestTime;
    private int type;

    public BonusPageRequest(int userId, int type, long latestTime, Response.Listener<AdObject<Bonus>> listener,
                            Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.type = type;
    }

    /**
     * Parses the whole body via a TypeToken. On failure it prints the trace and returns null.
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
     * The parameter shadows the bonus-type field, so this.type is needed for the last query value.
     * For example, loadOlder with latestTime 0, userId 5 and type 2 gives
     * "?reqtype=0&latesttime=0&size=10&user_id=5&type=2". The page size is fixed at 10.
     */
    private void buildUrl(int type) {
        setUrl(ApiEndpoints.getInstance().getBonusListUrl()
                + "?reqtype=" + type
                + "&latesttime=" + latestTime
                + "&size=10"
                + "&user_id=" + userId
                + "&type=" + this.type);
    }

}
