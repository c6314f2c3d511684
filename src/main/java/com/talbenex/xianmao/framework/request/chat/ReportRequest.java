/*
 * Reports one user on behalf of another by POSTing a JSON body to getChatReportUrl. The
 * constructor only stores the ids and texts, and encodeBody builds the body when the request is
 * sent. parseData returns null, so the listener gets no data from the reply.
 */
package com.talbenex.xianmao.framework.request.chat;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报请求
 */
public class ReportRequest extends BaseRequest<Void> {

    private int userId;
    private int reportUserId;
    private String content;
    private String typeName;

    public ReportRequest(int userId, int reportUserId, String content, String typeName,  Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getChatReportUrl(), listener, errorListener);
        this.userId = userId;
        this.reportUserId = reportUserId;
        this.content = content;
        this.typeName = typeName;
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
            bodyMap.put("user_id", userId);
            bodyMap.put("report_user_id", reportUserId);
            // content and type_name are left out of the body when they are null or empty. A report
            // with neither sends only the two ids, e.g. {"user_id":1,"report_user_id":2}, in
            // whatever order the HashMap gives.
            if (!TextUtils.isEmpty(content)) {
                bodyMap.put("content", content);
            }
            if (!TextUtils.isEmpty(typeName)) {
                bodyMap.put("type_name", typeName);
            }
            String jsonStr = new Gson().toJson(bodyMap);
            data = jsonStr.getBytes(bodyEncoding);
        } catch (Exception e) {
            // If toJson or getBytes throws, for example on an unknown bodyEncoding, the superclass
            // body is sent instead.
            data = super.encodeBody(bodyEncoding);
        }
        return data;
    }

}
