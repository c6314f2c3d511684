/*
 * Fetches the list of topics that posts can be published to, using a fixed URL set in the
 * constructor with no parameters. parseJson takes the publishtopic array from the body, turns it
 * back into text and maps it with Gson to SimpleTopic objects.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.SimpleTopic;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可发表的话题列表
 *
 */

public class PublishTopicListRequest extends BaseRequest<List<SimpleTopic>> {

    public PublishTopicListRequest(Response.Listener<List<SimpleTopic>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getPublishTopicUrl(), listener, errorListener);
    }

    @Override
    protected List<SimpleTopic> parseData(String data) {
        return parseJson(data);
    }

    protected List<SimpleTopic> parseJson(String data) {
        List<SimpleTopic> result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray topicGroup = json.getJSONArray("publishtopic");
            Gson gson = new Gson();
            String topicGroupList = topicGroup.toString();
            result = gson.fromJson(topicGroupList, new TypeToken<List<SimpleTopic>>() {
            }.getType());
        } catch (Exception e) {
        }
        // A missing key, a non-array value or malformed JSON is swallowed, and the listener
        // receives null rather than an error.
        return result;
    }
}
