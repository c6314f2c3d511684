/*
 * Fetches one page of comments for a goods item with a GET and maps the whole reply onto an
 * AdObject of CommentVo. The constructor stores only the goods id, page and latest time, leaving
 * the URL empty. buildUrl must then be called with a request type to set the real URL before the
 * request is sent. Unlike the other parsers here, this one rethrows a parse failure instead of
 * swallowing it.
 */
package com.talbenex.xianmao.framework.request.comment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.CommentVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CommentListRequest extends BaseRequest<AdObject<CommentVo>> {

    private String goodsId;
    private int page;
    private long latestTime;

    @Override
    protected AdObject<CommentVo> parseData(String data) {
        return parseCommentPage(data);
    }

    public CommentListRequest(String goodsId, int page, long latestTime, Response.Listener<AdObject<CommentVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        this.goodsId = goodsId;
        this.page = page;
        this.latestTime = latestTime;
    }

    /**
     * Returns this so the call can be chained onto the constructor. For latest time 0, type 1,
     * page 2 and goods "g1", the query is "?latesttime=0&reqtype=1&page=2&size=1000&goods_id=g1".
     */
    public CommentListRequest buildUrl(int reqtype) {
        StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getCommentListUrl());
        url.append("?latesttime=").append(latestTime);
        url.append("&reqtype=").append(reqtype);
        url.append("&page=").append(page);
        // The page size is fixed at 1000 items whatever page is asked for.
        url.append("&size=").append("1000");
        url.append("&goods_id=").append(goodsId);

        this.setUrl(url.toString());
        return this;
    }

    protected AdObject<CommentVo> parseCommentPage(String data) {
        AdObject<CommentVo> page = null;
        try {
            Gson gson = new Gson();
            Type dataType = new TypeToken<AdObject<CommentVo>>() {
            }.getType();
            page = gson.fromJson(data, dataType);
        } catch (Exception e) {
            // Wraps the Gson error so the caller sees one exception type, with the original kept
            // as the cause.
            throw new IllegalStateException("Unable to parse comment page", e);
        }

        // Throws when the data is not valid JSON for the type.
        return page;
    }
}
