/*
 * Posts a new comment on a goods item, optionally as a reply to a user, and returns the comment
 * the server sends back. The constructor keeps the goods id, the text, the reply target and the
 * author. encodeBody writes these as one JSON object, and parseData maps the reply's "comment"
 * object onto a CommentVo.
 */
package com.talbenex.xianmao.framework.request.comment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.CommentVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddCommentRequest extends BaseRequest<CommentVo> {

    private String goodsId;
    private String content;
    private int replyUserId;
    private int userId;

    @Override
    protected CommentVo parseData(String data) {
        return parseComment(data);
    }

    public AddCommentRequest(String goodsId, String content, int replyUserId, int userId, Response.Listener<CommentVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getPublishCommentUrl(), listener, errorListener);

        this.goodsId = goodsId;
        this.content = content;
        this.userId = userId;
        this.replyUserId = replyUserId;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            // The four fields go out as
            // {"goods_id":..,"content":..,"reply_user_id":..,"user_id":..}, with the key order set
            // by the HashMap.
            Map<String, Object> map = new HashMap<>();
            map.put("goods_id", goodsId);
            map.put("content", content);
            map.put("reply_user_id", replyUserId);
            map.put("user_id", userId);

            String jsonString = new Gson().toJson(map);
            return jsonString.getBytes(charset);
        } catch (Exception e) {
            // If serialising or encoding fails, the body falls back to whatever BaseRequest
            // produces.
            return super.encodeBody(charset);
        }
    }

    protected CommentVo parseComment(String data) {
        // Stays null when the reply has no "comment" object or that object does not fit CommentVo.
        CommentVo comment = null;
        try {
            JSONObject wholeObject = new JSONObject(data);
            // Only the nested "comment" object is mapped, and other top-level keys in the reply
            // are dropped.
            String commentDataObj = wholeObject.getJSONObject("comment").toString();

            Gson gson = new Gson();
            Type dataType = new TypeToken<CommentVo>() {
            }.getType();
            comment = gson.fromJson(commentDataObj, dataType);
        } catch (Exception e) {
        }

        return comment;
    }
}
