/*
 * Fetches the forum tags for one topic with a GET whose URL carries topic_id, then turns the
 * response's forum_tags array into a list of strings. The URL is complete once the constructor
 * returns, and parseJson returns null instead of throwing on any malformed body.
 */
package com.talbenex.xianmao.framework.net.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumTagsRequest extends BaseRequest<List<String>> {

    public ForumTagsRequest(int topic_id, Response.Listener<List<String>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // The query is appended straight to the endpoint, e.g. topic 7 gives the endpoint followed
        // by ?topic_id=7.
        String url = new StringBuilder(ApiEndpoints.getInstance().getForumTagsUrl())
                .append("?topic_id=")
                .append(String.valueOf(topic_id))
                .toString();
        setUrl(url);
    }

    @Override
    protected List<String> parseData(String data) {
        return parseJson(data);
    }

    protected List<String> parseJson(String data) {
        List<String> result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray forumTags = json.getJSONArray("forum_tags");
            Gson gson = new Gson();
            // The array is turned back into text so Gson can map it to List<String>; a missing key
            // or non-array value throws and leaves result null.
            String tagStr = forumTags.toString();
            result = gson.fromJson(tagStr, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
        }
        return result;
    }
}
