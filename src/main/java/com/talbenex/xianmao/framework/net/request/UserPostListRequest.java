/*
 * Loads one page of a user's posts from the forum home endpoint and fills in list fields on each
 * post. The constructor only stores user, page and latest time; updateUrl must be called to build
 * the URL before sending. parseJson maps the body to AdObject<PostVo>, then decodes each top
 * reply's attachment string and the post's own attachment string into lists. Only type 2 post
 * attachments that carry an item are kept. Unlike PostListRequest it does not decode forum tags,
 * so forumList stays unset.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

/**
 * 获取帖子列表
 *
 */

public class UserPostListRequest extends BaseRequest<AdObject<PostVo>> {

    private int page;
    private long latestTime;
    private int userId;

    public UserPostListRequest(int userId, int page, long latestTime, Response.Listener<AdObject<PostVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.page = page;
        this.latestTime = latestTime;
    }

    @Override
    protected AdObject<PostVo> parseData(String data) {
        return parseJson(data);
    }

    public void updateUrl(int reqtype){
        // buildUrl is given user id 0, and the real id is appended afterwards as user_id, e.g.
        // user 5 ends the URL with &user_id=5.
        String baseUrl = new StringBuilder(buildUrl(ApiEndpoints.getInstance().getForumHomeUrl(), 0, this.latestTime, reqtype, this.page))
                .append("&user_id=").append(this.userId).toString();
        setUrl(baseUrl);
    }

    protected AdObject<PostVo> parseJson(String data) {
        AdObject<PostVo> result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(data, new TypeToken<AdObject<PostVo>>() {
            }.getType());

            // An empty body makes Gson return null, so getList() throws into the outer catch and
            // null is delivered.
            if (result.getList() != null && result.getList().size() > 0) {
                List<PostVo> postList = result.getList();

                for (PostVo postVo : postList) {
                    if (postVo.getTopReplies() != null && postVo.getTopReplies().size() > 0) {
                        List<PostReplyVo> replyVos = postVo.getTopReplies();
                        for (PostReplyVo replyVo : replyVos) {
                            List<Attachment> items = null;
                            try {
                                // Reply attachments are not filtered by type; a reply whose string
                                // fails to parse is skipped without logging.
                                if (!TextUtils.isEmpty(replyVo.getAttachment())) {
                                    items = gson.fromJson(replyVo.getAttachment(), new TypeToken<List<Attachment>>() {
                                    }.getType());
                                    replyVo.setAttachmentList(items);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Posts without an attachment string keep attachmentList unset.
                    if (!TextUtils.isEmpty(postVo.getAttachment())) {
                        try {
                            List<Attachment> attachList = gson.fromJson(postVo.getAttachment(), new TypeToken<List<Attachment>>(){}.getType());
                            // keep only type 2 attachments that carry an item
                            Iterator<Attachment> iterator = attachList.iterator();
                            while (iterator.hasNext()) {
                                Attachment attach = iterator.next();
                                // e.g. a type 2 entry with an item followed by a type 3 entry with
                                // an item keeps only the first.
                                if (attach.getType() != 2 || attach.getItem() == null){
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
            // Any outer failure discards the partly enriched result, so the listener sees null.
            result = null;
        }
        return result;
    }
}
