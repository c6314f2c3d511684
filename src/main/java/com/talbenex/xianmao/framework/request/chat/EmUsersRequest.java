/*
 * Looks up the chat users of several user ids in one GET. The constructor joins the ids into a
 * uids query on getEmAccountUrl, and parseData hands the reply to parseEmUsers, which maps its
 * "emusers" array to a list of EmUserVo through Gson.
 */
package com.talbenex.xianmao.framework.request.chat;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.framework.model.EmUserVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 批量查询环信用户请求
 */
public class EmUsersRequest extends BaseRequest<List<EmUserVo>> {
    /**
     * Each id is followed by "|" (sent escaped, as a URL must carry it), so [3, 7] gives "?uids=3|7|". An empty list sends "?uids=", and
     * a null list throws NullPointerException in the loop.
     */
    public EmUsersRequest(List<Integer> userIds, Response.Listener<List<EmUserVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder urlBuilder = new StringBuilder(ApiEndpoints.getInstance().getEmAccountUrl());
        urlBuilder.append("?uids=");
        for (Integer userIdItem : userIds) {
            urlBuilder.append(userIdItem).append("%7C");
        }
        setUrl(urlBuilder.toString());
    }

    @Override
    protected List<EmUserVo> parseData(String json) {
        return parseEmUsers(json);
    }

    protected List<EmUserVo> parseEmUsers(String json) {
        List<EmUserVo> emUserVos = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getString returns the array as its JSON text, which Gson reads back. A missing
            // "emusers" key throws, the trace is printed and null reaches the caller, while an
            // empty array gives an empty list.
            String emUserArrayStr = jsonObj.getString("emusers");
            emUserVos = new Gson().fromJson(emUserArrayStr, new TypeToken<List<EmUserVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emUserVos;
    }

}
