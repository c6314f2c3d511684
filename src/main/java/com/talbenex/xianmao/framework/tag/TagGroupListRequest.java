/*
 * Fetches the tag groups for one category by GET, with "cate_id" in the query string, and turns
 * the reply's "tag_group_list" into a list of TagGroupVo. The constructor builds the URL from the
 * int id, and parseData passes the body to parseTagGroupList.
 */
package com.talbenex.xianmao.framework.tag;

import com.talbenex.framework.model.TagGroupVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class TagGroupListRequest extends BaseRequest {
    
    public TagGroupListRequest(int categoryId, 
            Response.Listener<List<TagGroupVo>> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // For example, categoryId 5 gives "<url>?cate_id=5". Because the id is an int, the query
        // value is always plain digits, with a leading minus sign if it is negative.
        setUrl(new StringBuilder(ApiEndpoints.getInstance().getTagGroupListUrl())
                .append("?").append("cate_id").append("=").append(categoryId).toString());
    }

    @Override
    protected Object parseData(String response) {
        return parseTagGroupList(response);
    }

    protected List<TagGroupVo> parseTagGroupList(String response) {
        List<TagGroupVo> tagGroupList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Android's getString also accepts a non-string value and returns its JSON text, so an
            // array reaches Gson as text here. A missing key throws.
            String jsonTagGroups = jsonObject.getString("tag_group_list");
            // The anonymous TypeToken keeps the element type List<TagGroupVo>, so Gson builds
            // TagGroupVo items rather than generic maps.
            Type listType = new TypeToken<List<TagGroupVo>>() {}.getType();
            tagGroupList = new Gson().fromJson(jsonTagGroups, listType);
        } catch (Exception e) {
            // ignored.
        }
        
        // Any failure above is swallowed silently, so the result is null, while an empty array
        // gives an empty list.
        return tagGroupList;
    }
}
