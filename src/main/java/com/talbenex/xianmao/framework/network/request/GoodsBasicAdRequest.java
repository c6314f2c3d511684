/*
 * Fetches a page of up to 10 liked goods for a user, relative to a timestamp, and decodes them as
 * an AdObject of GoodsBasicInfo. The constructor leaves the URL empty, so loadNewer or loadOlder
 * must be called before the request is sent. Both return this, so they can be chained onto the
 * constructor.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GoodsBasicAdRequest extends BaseRequest {

    private int userId;

    private long latestTime;

    private int page;
    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public GoodsBasicAdRequest(int userId, long latestTime, int page, Response.Listener<AdObject<GoodsBasicInfo>> listener, Response.ErrorListener errorListener) {
        super(
                Request.Method.GET,
                "",
                listener,
                errorListener
        );
        this.userId = userId;
        this.latestTime = latestTime;
        this.page = page;
    }

    protected AdObject<GoodsBasicInfo> parseResponse(String data) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<AdObject<GoodsBasicInfo>>() {}.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public GoodsBasicAdRequest loadNewer() {
        buildUrl(1);
        return this;
    }

    public GoodsBasicAdRequest loadOlder() {
        buildUrl(0);
        return this;
    }

    /**
     * loadNewer passes reqtype 1 and loadOlder passes 0. For example, with user 7, time 0 and page
     * 2, loadOlder gives ...?reqtype=0&latesttime=0&size=10&page=2&user_id=7.
     */
    private void buildUrl(int reqType) {
        setUrl(ApiEndpoints.getInstance().getLikesUrl() + "?reqtype=" + reqType +
                        "&latesttime=" + latestTime + "&size=10" + "&page=" + page +
                        "&user_id=" + userId);
    }
}
