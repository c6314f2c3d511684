/*
 * Uploads chat messages by POSTing a JSON body with an upload type and a list of CMessage to the
 * user-scoped chat/record_upload path. parseData always returns null, so a listener only learns
 * that the call succeeded.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.chat.CMessage;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天记录上传请求
 */
public class ChatRecordUploadRequest extends BaseRequest<Void> {

    private int uploadType;
    private List<CMessage> chatRecordList;

    public ChatRecordUploadRequest(int uploadType, List<CMessage> chatRecordList, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, "", listener, errorListener);
        // buildUserUrl gives a builder for the path, so the super call starts with an empty URL
        // that this line replaces.
        setUrl(buildUserUrl("chat/record_upload").toString());
        this.uploadType = uploadType;
        this.chatRecordList = chatRecordList;
    }

    @Override
    protected Void parseData(String json) {
        return parseNothing(json);
    }

    protected Void parseNothing(String json) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String bodyEncoding) {
        byte[] data = null;
        try {
            Map<String, Object> bodyMap = new HashMap<String, Object>();
            bodyMap.put("uploadType", uploadType);
            // Gson writes the list out with each CMessage's fields. If toJson or getBytes throws,
            // the catch sends the superclass body instead.
            bodyMap.put("chatRecordItemList", chatRecordList);
            String jsonStr = new Gson().toJson(bodyMap);
            data = jsonStr.getBytes(bodyEncoding);
        } catch (Exception e) {
            data = super.encodeBody(bodyEncoding);
        }
        return data;
    }

}
