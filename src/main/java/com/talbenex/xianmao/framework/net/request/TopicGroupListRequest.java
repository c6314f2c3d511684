/*
 * Fetches the topic groups from a fixed endpoint with no parameters and maps the topicgroup array
 * of the response to a list of TopicVo. The array is turned back into a string so Gson can read it
 * with a generic list type.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取话题列表
 *
 */

public class TopicGroupListRequest extends BaseRequest<List<TopicVo>> {

    public TopicGroupListRequest(Response.Listener<List<TopicVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getTopicGroupUrl(), listener, errorListener);
    }

    @Override
    protected List<TopicVo> parseData(String data) {
        return parseJson(data);
    }

    protected List<TopicVo> parseJson(String data) {
        List<TopicVo> result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray topicGroup = json.getJSONArray("topicgroup");
            Gson gson = new Gson();
            String topicGroupList = topicGroup.toString();
            result = gson.fromJson(topicGroupList, new TypeToken<List<TopicVo>>() {
            }.getType());
        } catch (Exception e) {
        }
        // On a missing key or bad JSON the exception is swallowed and null is returned, so the
        // listener must handle a null list.
        return result;
    }
}
