/*
 * Publishes a new post by sending a POST with a JSON body that holds the topic, the text, the
 * author and optional attachments and tags. The response is ignored and the listener gets null.
 * Attachments and tags are each turned into a JSON string first and then placed in the outer
 * object, so the server receives them as string values holding JSON rather than as nested arrays.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.Attachment;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表帖子
 *
 */

public class PublishPostRequest extends BaseRequest<Void > {

    private int userId;
    private int topicId;
    private String content;
    private List<Attachment> attachments;
    private List<String> forumTags;

    public PublishPostRequest(int topicId, String content, List<String> forumTags, int userId, List<Attachment> attachments, Response.Listener<Void > listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPublishPostUrl(), listener, errorListener);
        this.content = content;
        this.topicId = topicId;
        this.userId = userId;
        this.attachments = attachments;
        this.forumTags = forumTags;
    }

    @Override
    protected Void parseData(String data) {
        return parseJson(data);
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] result;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("topic_id", topicId);
            params.put("content", content);
            params.put("user_id", userId);
            Gson gson = new Gson();
            // A null or empty list leaves the key out of the body entirely instead of sending an
            // empty array.
            if (attachments != null && attachments.size() > 0) {
                String attachmentStr = gson.toJson(attachments);
                params.put("attachment", attachmentStr);
            }
            if (forumTags != null && forumTags.size() > 0) {
                // e.g. tags a and b become the string ["a","b"], stored under forum_tags.
                String tagsStr = gson.toJson(forumTags);
                params.put("forum_tags", tagsStr);
            }
            String jsonString = gson.toJson(params);
            result = jsonString.getBytes(charset);
        } catch (Exception e) {
            // If encoding throws, the base class body is sent in place of the JSON.
            result = super.encodeBody(charset);
        }
        return result;
    }

    protected Void parseJson(String data){
        return null;
    }

}
