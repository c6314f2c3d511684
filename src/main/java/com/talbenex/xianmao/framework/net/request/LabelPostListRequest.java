/*
 * Requests the post list for one label, reusing PostListRequest's parsing but with its own
 * endpoint and query. The parent is given topic 0 and no filter or keywords, and updateUrl is
 * replaced, so only label is added and no topic_id is sent. The URL stays empty until updateUrl
 * runs.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.PostVo;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取帖子列表
 *
 */

public class LabelPostListRequest extends PostListRequest {

    private String label;

    public LabelPostListRequest(String label, int page, long latest_time, Response.Listener<AdObject<PostVo>> listener, Response.ErrorListener errorListener) {
        super(0, null, null, page, latest_time, listener, errorListener);
        this.label = label;
    }

    @Override
    public void updateUrl(int reqtype) {
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getPostListByLabelUrl(), 0, latestTime, reqtype, page);
        // A null or empty label adds no parameter; otherwise it is URL-encoded, e.g. "a b" is sent
        // as a+b.
        if (!TextUtils.isEmpty(label)) {
            builder.append("&label=");
            try {
                builder.append(URLEncoder.encode(label, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String url = builder.toString();
        setUrl(url);
    }
}
