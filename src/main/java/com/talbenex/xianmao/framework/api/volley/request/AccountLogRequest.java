/*
 * Fetches one page of a user's account log with a GET request and turns the JSON reply into an
 * AdObject of AccountLogVo. The constructor stores the user, page and time cursor but leaves the
 * URL empty. loadPage then sets the URL from those values, so it has to be called before the
 * request is sent.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AccountLogRequest extends BaseRequest {
    private int page;
    private int userId;
    private long latestTime;

    /**
     * Routes the raw body to parseAccountLog, so a failed parse comes back from here as null.
     */
    @Override
    protected Object parseData(String data) {
        return parseAccountLog(data);
    }

    public AccountLogRequest(int userId, int page, long latestTime, Response.Listener<AdObject<AccountLogVo>> listener,
                             Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.page = page;
        this.userId = userId;
        this.latestTime = latestTime;
    }

    /**
     * The base helper builds the URL from userId, latestTime, reqType and page. Returns this so the
     * call can be chained.
     */
    public AccountLogRequest loadPage(int reqType) {
        setUrlWithParams(ApiEndpoints.getInstance().getAccountRecordUrl(), userId, latestTime, reqType, page);
        return this;
    }


    /**
     * Gson parses the whole body with a TypeToken so the generic AccountLogVo type is kept. Any
     * exception is swallowed and null is returned, and an empty body also gives null.
     */
    protected AdObject<AccountLogVo> parseAccountLog(String data) {
        AdObject<AccountLogVo> accountLogVoAdObject = null;
        try {
            Gson gson = new Gson();
            accountLogVoAdObject = gson.fromJson(data,
                    new TypeToken<AdObject<AccountLogVo>>() {
                    }.getType());
        } catch (Exception ignored) {
        }
        return accountLogVoAdObject;
    }
}
