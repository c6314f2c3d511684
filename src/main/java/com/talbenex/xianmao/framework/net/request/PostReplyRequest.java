/*
 * Posts a reply to a post as a JSON body and turns the server's answer into a PostReplyVo. The
 * constructor stores the reply fields, encodeBody serializes them, and parseData routes the
 * response text through parsePostReply. Attachments travel as a JSON string nested inside the
 * body, and parsePostReply reverses this by decoding the reply's attachment string back into a
 * list.
 */
package com.talbenex.xianmao.framework.net.request;

import android.text.TextUtils;

import com.talbenex.framework.model.Attachment;
import com.talbenex.framework.model.PostReplyVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PostReplyRequest extends BaseRequest {

    private int replyUserId;
    private int postId;
    private int userId;
    private String content;

    /**
     * May be null or empty, in which case no attachment key is sent.
     */
    private List<Attachment> attachments;


    @Override
    protected Object parseData(String data) {
        return parsePostReply(data);
    }

    public PostReplyRequest(int postId, int userId, int replyUserId, String content,List<Attachment> attachments,
                            Response.Listener<PostReplyVo> listener, Response.ErrorListener errorListener) {
        super(
                Request.Method.POST,
                ApiEndpoints.getInstance().getReplyPostUrl(),
                listener,
                errorListener
        );
        this.postId = postId;
        this.content = content;
        this.userId = userId;
        this.replyUserId = replyUserId;
        this.attachments = attachments;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        // The map's keys become the top-level JSON object, and HashMap gives them no fixed order.
        // If building the map or encoding the bytes throws, the base class's encodeBody result is
        // used instead.
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            Gson gson = new Gson();
            map.put("post_id", postId);
            map.put("content", content);
            map.put("reply_user_id",replyUserId);
            map.put("user_id",userId);
            // The attachments are first turned into a JSON array string, so the body carries
            // "attachment" as a string value, not as a nested array.
            if (attachments != null && attachments.size() > 0)
                map.put("attachment", gson.toJson(attachments));

            return gson.toJson(map).getBytes(charset);
        } catch (Exception ex) {
            return super.encodeBody(charset);
        }
    }

    protected PostReplyVo parsePostReply(String data) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(data);

            // The reply must sit under the "post_reply" object. If that key is missing or the text
            // is not JSON, the outer catch returns null.
            PostReplyVo postReplyVo = gson.fromJson(jsonObject.getJSONObject("post_reply").toString(), new TypeToken<PostReplyVo>() {}.getType());

            if(postReplyVo!=null && !TextUtils.isEmpty(postReplyVo.getAttachment())) {
                // A malformed attachment string only leaves the attachment list unset, and the
                // reply itself is still returned.
                try {
                    List<Attachment> list = gson.fromJson(postReplyVo.getAttachment(), new TypeToken<List<Attachment>>() {}.getType());
                    postReplyVo.setAttachmentList(list);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return postReplyVo;

        } catch (Exception e) {
            return null;
        }
    }
}
