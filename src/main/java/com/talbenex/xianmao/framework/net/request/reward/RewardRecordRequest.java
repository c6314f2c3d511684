/*
 * Requests a page of a user's reward records and parses the body into an AdObject of RewardRecord
 * with Gson. The constructor only stores userId, lastTime and page, and the URL stays empty until
 * fetchNewer or fetchOlder runs. One of them must therefore be called before the request is sent.
 * The two methods differ only in the flag, 1 or 0, that they pass along with the stored values.
 */
package com.talbenex.xianmao.framework.net.request.reward;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.RewardRecord;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RewardRecordRequest extends BaseRequest {
    /**
     * Passed unchanged to setUrlWithParams by both fetch methods and never modified after
     * construction.
     */
    private long lastTime;
    private int userId;
    private int page;

    public RewardRecordRequest(int userId, long lastTime, int page, Response.Listener<AdObject<RewardRecord>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.lastTime = lastTime;
        this.userId = userId;
        this.page = page;
    }

    @Override
    protected Object parseData(String response) {
        return parseRewardRecords(response);
    }

    protected AdObject<RewardRecord> parseRewardRecords(String data) {
        AdObject<RewardRecord> result = null;
        try {
            // A parse failure is swallowed and leaves the result null.
            result = new Gson().fromJson(data, new TypeToken<AdObject<RewardRecord>>() {
            }.getType());
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Passes 1 as the fourth argument. Calling it after fetchOlder replaces the URL that method
     * set.
     */
    public void fetchNewer()
    {
        setUrlWithParams(ApiEndpoints.getInstance().getRewardRecordUrl(), userId, lastTime, 1, page);
    }

    public void fetchOlder()
    {
        // Same as fetchNewer except that it passes 0, so whichever of the two runs last decides
        // the URL.
        setUrlWithParams(ApiEndpoints.getInstance().getRewardRecordUrl(), userId, lastTime, 0, page);
    }
}
