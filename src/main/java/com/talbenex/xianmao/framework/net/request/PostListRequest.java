/*
 * Builds and parses the paged forum post list, and serves as the base that LabelPostListRequest
 * extends. The constructor only stores the query inputs and leaves the URL empty. updateUrl must
 * run before sending; it sets the URL from the list endpoint, page, latest time, an optional
 * filter, optional keywords and the topic id. parseJson maps the body to AdObject<PostVo>, then
 * decodes three strings on each post into list fields: the forum tag string, each top reply's
 * attachment string and the post's own attachment string.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.talbenex.xianmao.framework.model.TopicFilterVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取帖子列表
 *
 */

public class PostListRequest extends BaseRequest<AdObject<PostVo>> {

    /**
     * These fields are protected because LabelPostListRequest's updateUrl reads page and
     * latestTime directly.
     */
    protected int page;
    protected long latestTime;
    protected TopicFilterVo filter;
    protected int topicId;
    protected String keywords;

    public PostListRequest(int topicId, TopicFilterVo filter, String keywords, int page, long latestTime, Response.Listener<AdObject<PostVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.topicId = topicId;
        this.filter = filter;
        this.page = page;
        this.latestTime = latestTime;
        this.keywords = keywords;
    }

    @Override
    protected AdObject<PostVo> parseData(String data) {
        return parseJson(data);
    }

    public void updateUrl(int reqType) {
        // The user id argument is fixed at 0, and every later parameter is appended with '&' after
        // what buildUrl returns.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getForumPostListUrl(), 0, latestTime, reqType, page);
        if (this.filter != null){
            Gson gson = new Gson();
            // The filter is sent as a one-element JSON array such as [{...}], then URL-encoded
            // into params.
            List<TopicFilterVo> datas = new ArrayList<TopicFilterVo>(1);
            datas.add(this.filter);
            String filterStr = gson.toJson(datas);
            if (!TextUtils.isEmpty(filterStr)){
                builder.append("&params=");
                try {
                    builder.append(URLEncoder.encode(filterStr, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!TextUtils.isEmpty(this.keywords)){
            builder.append("&keywords=");
            try {
                // Keywords are URL-encoded so spaces and symbols survive, e.g. "red shoe" is sent
                // as red+shoe.
                builder.append(URLEncoder.encode(this.keywords, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // topic_id is appended on every call, even when it is 0.
        builder
                .append("&topic_id=")
                .append(this.topicId);
        String url = builder.toString();
        setUrl(url);
    }

    protected AdObject<PostVo> parseJson(String data) {
        AdObject<PostVo> result = null;
        try {
            Gson gson = new GsonBuilder().serializeNulls().create();
            result = gson.fromJson(data, new TypeToken<AdObject<PostVo>>() {
            }.getType());
            // A body with a missing or empty list is returned as parsed, without the per-post
            // steps. An empty body makes Gson return null, so getList() throws into the outer
            // catch and the result is null.
            if (result.getList() != null && result.getList().size() > 0) {
                List<PostVo> postList = result.getList();
                for (PostVo postVo : postList) {
                    if (!TextUtils.isEmpty(postVo.getForum_tag())) {
                        try {
                            // forum_tag holds JSON text such as ["x","y"] and is parsed a second
                            // time; a bad value only skips this post's tag list.
                            List<String> forumList = gson.fromJson(postVo.getForum_tag(), new TypeToken<List<String>>() {
                            }.getType());
                            postVo.setForumList(forumList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (postVo.getTopReplies() != null && postVo.getTopReplies().size() > 0) {
                        List<PostReplyVo> replyVos = postVo.getTopReplies();
                        for (PostReplyVo replyVo : replyVos) {
                            List<Attachment> items = null;
                            try {
                                // Reply attachments are kept without any type filter; a failure
                                // skips that reply silently.
                                if (!TextUtils.isEmpty(replyVo.getAttachment())) {
                                    items = gson.fromJson(replyVo.getAttachment(), new TypeToken<List<Attachment>>() {
                                    }.getType());
                                    replyVo.setAttachmentList(items);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // The emptiness check means a post with no attachment string keeps
                    // attachmentList unset instead of reaching the catch.
                    if (!TextUtils.isEmpty(postVo.getAttachment())) {
                        try {
                            List<Attachment> attachList = gson.fromJson(postVo.getAttachment(), new TypeToken<List<Attachment>>(){}.getType());
                            // keep only type 2 attachments that carry an item
                            Iterator<Attachment> iterator = attachList.iterator();
                            while (iterator.hasNext()) {
                                Attachment attach = iterator.next();
                                // e.g. entries of type 1, type 2 with an item and type 2 without
                                // one leave just the middle entry.
                                if (attach.getType() != 2 || attach.getItem() == null) {
                                    iterator.remove();
                                }
                            }
                            postVo.setAttachmentList(attachList);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the outer parse discards the partly enriched result and delivers
            // null.
            result = null;
        }
        return result;
    }
}
