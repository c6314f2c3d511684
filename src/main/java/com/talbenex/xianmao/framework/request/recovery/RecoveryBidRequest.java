/*
 * Loads one page of bid goods filtered by status and maps the full reply onto
 * AdObject<RecoveryBid>. The constructor stores the status and page, and loadPage combines them
 * with the caller's reqType into the URL. parseData delegates to parseRecoveryBid.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.recovery.RecoveryBid;
import android.util.Log;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Paged bid goods list for one status. The URL is empty until loadPage sets it.
 */
public class RecoveryBidRequest extends BaseRequest {

    private int status;
    private int page;

    public RecoveryBidRequest(int status, int page, Response.Listener<AdObject<RecoveryBid>> listener,
                              Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // status and page are fixed at construction, so fetching another page means building a new
        // request.
        this.status = status;
        this.page = page;
    }

    public void loadPage(int reqType) {
        // buildUrl gets the bid goods list endpoint, a fixed 0 and -1, reqType and page. status
        // follows as &status=, so status 2 adds &status=2.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getBidGoodsListUrl(), 0, -1, reqType, page);
        builder.append("&status=").append(status);

        this.setUrl(builder.toString());
    }

    @Override
    protected AdObject<RecoveryBid> parseData(String json) {
        return parseRecoveryBid(json);
    }

    protected AdObject<RecoveryBid> parseRecoveryBid(String json) {
        AdObject<RecoveryBid> object = null;

        try {
            Gson gson = new Gson();
            // The whole body is mapped onto AdObject. Failures are logged and return null.
            object = gson.fromJson(json, new TypeToken<AdObject<RecoveryBid>>() {
            }.getType());
        } catch (Exception e) {
            Log.e("RecoveryBidRequest", "Failed to parse bid list", e);
        }

        return object;
    }
}
