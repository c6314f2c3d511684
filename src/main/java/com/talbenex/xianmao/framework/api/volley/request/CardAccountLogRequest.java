/*
 * Fetches a page of card usage log entries with GET, filtered by card type, and parses the reply
 * into an AdObject of AccountLogVo. The whole URL is built in the constructor from the PageVo
 * values.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PageVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CardAccountLogRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseAccountLog(data);
    }

    public CardAccountLogRequest(PageVo pageVo, int type, Response.Listener<AdObject<AccountLogVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder builder = buildPagedUrl(ApiEndpoints.getInstance().getAccountCardUseLogListUrl(), pageVo);
        // card_type is added after an "&", as one more query value following those that
        // buildPagedUrl wrote.
        builder.append("&").append("card_type=").append(type);
        setUrl(builder.toString());
    }

    /**
     * Gson maps the full body through a TypeToken. Any exception prints its trace and leaves the
     * result null.
     */
    protected AdObject<AccountLogVo> parseAccountLog(String data) {
        AdObject<AccountLogVo> accountLogVoAdObject = null;
        try {
            Gson gson = new Gson();
            accountLogVoAdObject = gson.fromJson(data,
                    new TypeToken<AdObject<AccountLogVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return accountLogVoAdObject;
    }
}
