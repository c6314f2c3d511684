/*
 * Loads one post by id and fills in its derived fields before delivery. The constructor puts
 * post_id on the URL. parseJson reads the post object and maps it to PostVo with Gson. It then
 * decodes three nested JSON strings the post carries into list fields: forum tags, post
 * attachments and each top reply's attachments. Each of those decodes has its own catch, so a bad
 * nested value leaves only that list unset, while a bad outer body yields null.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.model.PostVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取帖子详情
 *
 */

public class PostDetailRequest extends BaseRequest<PostVo> {

    public PostDetailRequest(int postId, Response.Listener<PostVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        String url = new StringBuilder(ApiEndpoints.getInstance().getForumPostUrl())
                .append("?post_id=")
                .append(String.valueOf(postId))
                .toString();
        setUrl(url);
    }

    @Override
    protected PostVo parseData(String data) {
        return parseJson(data);
    }

    protected PostVo parseJson(String data) {
        PostVo result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject post = json.getJSONObject("post");
            Gson gson = new Gson();
            String postStr = post.toString();
            result = gson.fromJson(postStr, new TypeToken<PostVo>() {
            }.getType());
            if(result != null) {
                // forum_tag is itself JSON text such as ["x","y"], so it is parsed a second time
                // into a list.
                if (!TextUtils.isEmpty(result.getForum_tag())) {
                    try {
                        List<String> forumList = gson.fromJson(result.getForum_tag(), new TypeToken<List<String>>() {
                        }.getType());
                        result.setForumList(forumList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // There is no emptiness check here: if the attachment string is null or empty,
                    // Gson returns null, iterator() throws, and the catch leaves attachmentList
                    // unset while parsing continues.
                    List<Attachment> attachList = gson.fromJson(result.getAttachment(), new TypeToken<List<Attachment>>(){}.getType());
                    // keep only type 2 attachments that carry an item
                    Iterator<Attachment> iterator = attachList.iterator();
                    while (iterator.hasNext()) {
                        Attachment attach = iterator.next();
                        // For example, entries of type 1, type 2 with an item and type 2 without
                        // one leave only the second entry.
                        if (attach.getType() != 2 || attach.getItem() == null){
                            iterator.remove();
                        }
                    }
                    result.setAttachmentList(attachList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result.getTopReplies() != null && result.getTopReplies().size() > 0) {
                    List<PostReplyVo> replyVos = result.getTopReplies();
                    for (PostReplyVo replyVo : replyVos) {
                        List<Attachment> items = null;
                        try {
                            // Reply attachments are decoded without any type filter; a failure is
                            // ignored for that reply and the loop moves on to the next.
                            if (!TextUtils.isEmpty(replyVo.getAttachment())) {
                                items = gson.fromJson(replyVo.getAttachment(), new TypeToken<List<Attachment>>() {
                                }.getType());
                                replyVo.setAttachmentList(items);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the outer body, including a missing post key, discards the
            // partly built result and delivers null.
            result = null;
        }
        return result;
    }
}
