/*
 * Fetches a user's message counts by GET on getMsgCountUrl with user_id in the query, and maps the
 * reply's "msg_count" object to a MessageCountVo.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.MessageCountVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 消息条数请求
 */
public class MessageCountRequest extends BaseRequest<MessageCountVo> {
    public MessageCountRequest(int userId, Response.Listener<MessageCountVo> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getMsgCountUrl());
        // userId is an int, so the query carries plain digits; for example, 42 gives
        // "?user_id=42".
        urlBuilder.append("?user_id=").append(userId);
        setUrl(urlBuilder.toString());
    }

    @Override
    protected MessageCountVo parseData(String json) {
        return parseMessageCount(json);
    }

    protected MessageCountVo parseMessageCount(String json) {
        MessageCountVo messageCountVo = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getJSONObject demands an object, so a missing key, a JSON null or an array in its
            // place throws; the trace is printed and null is returned. The object is turned back
            // into text because Gson here reads from a string.
            JSONObject msgCountObj = jsonObj.getJSONObject("msg_count");
            messageCountVo = new Gson().fromJson(msgCountObj.toString(), new TypeToken<MessageCountVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageCountVo;
    }

}
