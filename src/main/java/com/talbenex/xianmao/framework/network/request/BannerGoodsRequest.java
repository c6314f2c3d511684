/*
 * Builds a filtered goods search as a GET request and parses the response with Gson into an
 * AdObject of BannerGoodsInfoVo, or into null when parsing fails. The constructor leaves the URL
 * empty, and only loadFiltered sets it, so loadFiltered must be called before the request is sent.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.List;

public class BannerGoodsRequest extends BaseRequest {
    private int page;

    private String selectName;

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public BannerGoodsRequest(int page, String selectName, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        this.page = page;
        this.selectName = selectName;
    }

    public void loadFiltered(int reqType, List<FilterParam> filterParams) {
        // The arguments 0 and -1L are fixed for every call, and only reqType and page vary.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getSearchSpareGoodsUrl(), 0, -1L, reqType, page);
        // keywords is always sent with an empty value, and the search text goes in selectName
        // instead.
        builder.append("&keywords=");

        // selectName is URL-encoded before it is placed in the query.
        builder.append("&selectName=");
        try {
            builder.append(URLEncoder.encode(selectName, "UTF-8"));
        } catch (Exception e) {
            builder.append(selectName);
        }

        // Filter params go as one URL-encoded JSON array. If encoding fails, "&params=" stays with
        // an empty value.
        if (filterParams != null && filterParams.size() > 0) {
            builder.append("&params=");
            try {
                builder.append(URLEncoder.encode(new Gson().toJson(filterParams).toString(), "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        setUrl(builder.toString());
    }

    /**
     * Reads the whole response body as the AdObject. Any parse error is printed and yields null.
     */
    protected AdObject<BannerGoodsInfoVo> parseResponse(String data) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(data, new TypeToken<AdObject<BannerGoodsInfoVo>>() {
            }.getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
