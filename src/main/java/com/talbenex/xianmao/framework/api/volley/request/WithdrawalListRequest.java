/*
 * Pages through a user's withdrawals with GET, ten per request, from a time cursor, and parses the
 * reply into an AdObject of WithDrawalsVo. The URL stays empty until loadNewer or loadOlder sets
 * it, so one of them must be called before sending.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.WithDrawalsVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class WithdrawalListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseWithdrawals(data);
    }

    private int userId;
    private long latestTime;

    public WithdrawalListRequest(int userId, long latestTime, Response.Listener<AdObject<WithDrawalsVo>> listener,
                                 Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
    }

    public void loadNewer() {
        buildUrl(1);
    }

    public void loadOlder() {
        buildUrl(0);
    }


    /**
     * For example, userId 6, latestTime 0 and loadNewer give
     * "?reqtype=1&latesttime=0&size=10&user_id=6". The page size is fixed at 10.
     */
    private void buildUrl(int type) {
        setUrl(ApiEndpoints.getInstance().getWithdrawalListUrl()
                + "?reqtype=" + type
                + "&latesttime=" + latestTime
                + "&size=10"
                + "&user_id=" + userId);
    }

    /**
     * Maps the whole body through a TypeToken. On failure the trace is printed and null is
     * returned.
     */
    protected AdObject<WithDrawalsVo> parseWithdrawals(String data) {
        AdObject<WithDrawalsVo> withDrawalsVoAdObject = null;
        try {
            Gson gson = new Gson();
            withDrawalsVoAdObject = gson.fromJson(data,
                    new TypeToken<AdObject<WithDrawalsVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return withDrawalsVoAdObject;
    }
}
