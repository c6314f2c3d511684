/*
 * Fetches one page of bids for a goods item, identified by goods_sn, and maps the whole reply onto
 * AdObject<BidVo>. The constructor only stores the user id, page and goods_sn. The URL stays empty
 * until loadPage is called, so loadPage must run first or the request has no address.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import android.util.Log;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AdBidRequest extends BaseRequest {

    private int userId;
    private int page;
    private String goodsSn;

    public AdBidRequest(String goodsSn, int userId, int page,
                        Response.Listener<AdObject<BidVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.page = page;
        this.goodsSn = goodsSn;
    }

    public void loadPage(int reqType) {
        // buildUrl receives the bid page endpoint, this user id, a fixed 0, the caller's reqType
        // and the stored page. goods_sn is then appended after &, following whatever query
        // buildUrl produced.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getBidPageUrl(), userId, 0, reqType, page);
        builder.append("&goods_sn=").append(goodsSn);
        this.setUrl(builder.toString());
    }


    @Override
    protected AdObject<BidVo> parseData(String json) {
        return parseAdBid(json);
    }

    protected AdObject<BidVo> parseAdBid(String json) {
        AdObject<BidVo> object = null;

        try {
            Gson gson = new Gson();
            // The whole body is mapped onto AdObject. Failures are logged and return null.
            object = gson.fromJson(json, new TypeToken<AdObject<BidVo>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("AdBidRequest", "Failed to parse bid list", e);
        }

        return object;
    }
}
