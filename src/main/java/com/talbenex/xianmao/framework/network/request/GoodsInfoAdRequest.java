/*
 * Fetches a user's goods, up to 10 per page, relative to a timestamp, and decodes them as an
 * AdObject of GoodsInfoVo. The constructor only stores the parameters and leaves the URL empty, so
 * loadNewer or loadOlder must be called before the request is sent.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GoodsInfoAdRequest extends BaseRequest {

    private long latestTime;

    private int userId;

    private int page;

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public GoodsInfoAdRequest(int userId, long latestTime, int page, Response.Listener<AdObject<GoodsInfoVo>> listener, Response.ErrorListener errorListener) {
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

    /**
     * Parse errors are printed and yield null.
     */
    protected AdObject<GoodsInfoVo> parseResponse(String data) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<AdObject<GoodsInfoVo>>() {}.getType());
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
     * loadNewer sends reqtype=1 and loadOlder sends reqtype=0. For example, with user 2, time 0
     * and page 1, loadOlder gives ...?reqtype=0&latesttime=0&size=10&user_id=2&page=1.
     */
    private void buildUrl(int reqType) {
        setUrl(ApiEndpoints.getInstance().getUserGoodsUrl() + "?reqtype=" + reqType +
                "&latesttime=" + latestTime + "&size=10" + "&user_id=" + userId + "&page=" + page);
    }
}
