/*
 * Fetches a page of the adviser list with GET and parses the whole reply into an AdObject of
 * AdviserListVo. The constructor keeps only the page number. loadPage builds and sets the URL, so
 * it must be called before the request is sent.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AdviserListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseAdviserList(data);
    }

    /**
     * Set once in the constructor and read each time loadPage builds a URL.
     */
    private int page;

    public AdviserListRequest(int page, Response.Listener<AdObject<AdviserListVo>> listener,
                              Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.page = page;
    }

    /**
     * Passes fixed values 0 and -1L to the base builder, together with reqType and page.
     * Returns this for chaining.
     */
    public AdviserListRequest loadPage(int reqType) {
        setUrl(buildUrl(
                ApiEndpoints.getInstance().getAdviserPageUrl(),
                0, -1L, reqType, page).toString());
        return this;
    }

    /**
     * Gson parses the full body through a TypeToken so the generic element type survives.
     * Exceptions are dropped without logging and null is returned.
     */
    protected AdObject<AdviserListVo> parseAdviserList(String data) {
        AdObject<AdviserListVo> result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(data,
                    new TypeToken<AdObject<AdviserListVo>>() {
                    }.getType());
        } catch (Exception ignored) {
        }
        return result;
    }
}
