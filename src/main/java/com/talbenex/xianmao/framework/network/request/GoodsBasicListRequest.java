/*
 * Fetches up to 10 of a user's published goods, relative to a timestamp, and decodes them as an
 * AdObject of GoodsBasicInfo. The URL starts empty, so loadNewer or loadOlder has to run before
 * the request is queued. No page parameter is sent.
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

public class GoodsBasicListRequest extends BaseRequest {

    private long latestTime;

    private int userId;

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public GoodsBasicListRequest(int userId, long latestTime, Response.Listener<AdObject<GoodsBasicInfo>> listener, Response.ErrorListener errorListener) {
        super(
                Request.Method.GET,
                "",
                listener,
                errorListener
        );
        this.userId = userId;
        this.latestTime = latestTime;
    }

    /**
     * Parse errors are printed and give null.
     */
    protected AdObject<GoodsBasicInfo> parseResponse(String data) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<AdObject<GoodsBasicInfo>>() {}.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void loadNewer() {
        buildUrl(1);
    }

    public void loadOlder() {
        buildUrl(0);
    }

    /**
     * loadNewer sends reqtype=1 and loadOlder sends reqtype=0. For example, with user 3 and time
     * 1000, loadNewer sets ...?reqtype=1&latesttime=1000&size=10&user_id=3.
     */
    private void buildUrl(int reqType) {
        setUrl(ApiEndpoints.getInstance().getPublishedGoodsUrl() + "?reqtype=" + reqType +
                "&latesttime=" + latestTime + "&size=10" + "&user_id=" + userId);
    }
}
