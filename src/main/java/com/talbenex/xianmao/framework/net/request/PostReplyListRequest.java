/*
 * Fetches one page of replies to a post and decodes each reply's attachment string into a list.
 * The constructor leaves the URL empty. updateUrl builds it with this class's own buildUrl plus
 * post_id, and returns the request so it can be sent in the same expression. A failure on the
 * whole body gives null, while a failure on one reply's attachments only skips that reply.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 获取回复列表
 *
 */

public class PostReplyListRequest extends BaseRequest<AdObject<PostReplyVo>> {

    private int page;
    private long latestTime;
    private int postId;

    public PostReplyListRequest(int postId, int page, long latestTime, Response.Listener<AdObject<PostReplyVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.postId = postId;
        this.page = page;
        this.latestTime = latestTime;
    }

    @Override
    protected AdObject<PostReplyVo> parseData(String data) {
        return parseJson(data);
    }

    public PostReplyListRequest updateUrl(int reqtype) {
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getPostReplyListUrl(), 0, latestTime, reqtype, page);
        builder.append("&post_id=").append(postId);
        String url = builder.toString();
        setUrl(url);
        return this;
    }

    protected AdObject<PostReplyVo> parseJson(String data) {
        AdObject<PostReplyVo> result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(data, new TypeToken<AdObject<PostReplyVo>>() {
            }.getType());
            // A null parse result skips the per-reply step and is delivered as null.
            if (result != null && result.getList().size() > 0) {
                List<PostReplyVo> postReplys = result.getList();
                for (PostReplyVo replyVo : postReplys) {
                    List<Attachment> items = null;
                    try {
                        if (!TextUtils.isEmpty(replyVo.getAttachment())) {
                            items = gson.fromJson(replyVo.getAttachment(), new TypeToken<List<Attachment>>() {
                            }.getType());
                            replyVo.setAttachmentList(items);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    /**
     * Picks '?' or '&' by whether baseUrl already has a query, then adds reqtype, latesttime, page
     * and a fixed size of 20. For example, base "replies" with reqType 1, latestTime 0, page 2 and
     * userId 0 gives replies?reqtype=1&latesttime=0&page=2&size=20. user_id appears only for a
     * nonzero id, and updateUrl always passes 0.
     */
    @Override
    protected StringBuilder buildUrl(String baseUrl, int userId, long latestTime, int reqType, int page) {

        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        if (baseUrl.contains("?")) {
            builder.append("&");
        } else {
            builder.append("?");
        }
        builder.append("reqtype=").append(reqType);
        builder.append("&latesttime=").append(latestTime);
        builder.append("&page=").append(page);
        builder.append("&size=").append(20);
        if (userId != 0) {
            builder.append("&user_id=").append(userId);
        }
        return builder;
    }
}
