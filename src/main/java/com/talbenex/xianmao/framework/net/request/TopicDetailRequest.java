/*
 * Loads one topic by id. The constructor appends topic_id to the topic endpoint, and parseJson
 * extracts the topic object from the body and maps it to TopicVo with Gson.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.TopicVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 获取话题详情
 *
 */

public class TopicDetailRequest extends BaseRequest<TopicVo> {

    public TopicDetailRequest(int topic_id, Response.Listener<TopicVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // e.g. id 12 gives the endpoint URL followed by ?topic_id=12.
        String url = new StringBuilder(ApiEndpoints.getInstance().getForumTopicUrl())
                .append("?topic_id=")
                .append(String.valueOf(topic_id))
                .toString();
        setUrl(url);
    }

    @Override
    protected TopicVo parseData(String data) {
        return parseJson(data);
    }

    protected TopicVo parseJson(String data) {
        TopicVo result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONObject topic = json.getJSONObject("topic");
            Gson gson = new Gson();
            String topicStr = topic.toString();
            result = gson.fromJson(topicStr, new TypeToken<TopicVo>() {
            }.getType());
        } catch (Exception e) {
        }
        // Any parse failure, including a missing topic key, is swallowed and yields null for the
        // listener.
        return result;
    }
}
