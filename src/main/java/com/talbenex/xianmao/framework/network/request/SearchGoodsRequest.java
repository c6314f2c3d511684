/*
 * Searches goods by keyword, chosen filter params and optionally a seller, one page of 10 at a
 * time relative to a timestamp, and decodes the result as an AdObject of GoodsInfoVo. The
 * constructor only stores the inputs. loadNewer or loadOlder builds the URL, so one of them must
 * run before the request is sent. Keywords, params and seller_id are encoded the same way as in
 * FilterRequest.
 */
package com.talbenex.xianmao.framework.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchGoodsRequest extends BaseRequest {

    /**
     * May be null or empty, in which case no params value is sent.
     */
    private List<FilterParam> filterParams;

    private String keyword;

    private long latestTime;

    private int page;

    private int sellerId;
    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public SearchGoodsRequest(List<FilterParam> filterParams, String keyword, int sellerId, int page, long latestTime, Response.Listener<AdObject<GoodsInfoVo>> listener,
                              Response.ErrorListener errorListener) {
        super(
                Request.Method.GET,
                "",
                listener,
                errorListener
        );

        this.keyword = keyword;
        this.page = page;
        this.filterParams = filterParams;
        this.sellerId = sellerId;
        this.latestTime = latestTime;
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
     * loadNewer passes 1 and loadOlder passes 0 as reqtype. Parameters go in a fixed order: for
     * page 1, time 0, seller 0 and keyword "bag", loadOlder gives
     * ...?reqtype=0&page=1&size=10&latesttime=0&keywords=bag.
     */
    private void buildUrl(int reqType) {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getSearchListUrl());
        builder.append("?reqtype=").append(reqType);
        builder.append("&page=").append(page);
        builder.append("&size=").append(10);
        builder.append("&latesttime=").append(latestTime);

        // A seller id of 0 means no seller filter, so seller_id is left out.
        if(sellerId != 0) {
            builder.append("&seller_id=");
            builder.append(sellerId);
        }
        // keywords is always present. A null or empty keyword leaves its value empty.
        builder.append("&keywords=");
        if (!TextUtils.isEmpty(keyword)) {
            try {
                builder.append(URLEncoder.encode(keyword, "UTF-8").toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Filter params go as one URL-encoded JSON array. If encoding fails, "&params=" stays with
        // an empty value.
        if (filterParams != null && filterParams.size() > 0) {
            builder.append("&params=");
            try {
                // The JSON is logged before encoding, so the log shows the array unencoded.
                String param = new Gson().toJson(filterParams).toString();
                Logger.print(param);
                builder.append(URLEncoder.encode(param, "UTF-8"));
            } catch (Exception ignored) {
            }
        }
        Log.e("GetSearchGoodsRequest",builder.toString());
        setUrl(builder.toString());
    }
}
