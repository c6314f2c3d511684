/*
 * Loads the attribute list of one category by GET on getAttrInfoListUrl with cate_id, and maps the
 * reply's "attr_info_list" value to AttrInfo objects through Gson.
 */
package com.talbenex.xianmao.framework.request.publish;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.AttrInfo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AttrInfoRequest extends BaseRequest<List<AttrInfo>> {

    public AttrInfoRequest(int cateId, Response.Listener<List<AttrInfo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getAttrInfoListUrl());
        // For cateId 7 the query is "?cate_id=7"; setUrl replaces the empty URL given to super.
        url.append("?cate_id=").append(cateId);
        setUrl(url.toString());
    }

    @Override
    protected List<AttrInfo> parseData(String json) {
        return parseAttrInfos(json);
    }

    protected List<AttrInfo> parseAttrInfos(String json) {
        List<AttrInfo> attrInfos = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getString returns the array as JSON text for Gson. A missing key or bad JSON is
            // swallowed without a log, so callers get null and cannot tell the cause.
            attrInfos = new Gson().fromJson(jsonObj.getString("attr_info_list"), new TypeToken<List<AttrInfo>>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }

        return attrInfos;
    }

}
