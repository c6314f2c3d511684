/*
 * Fetches the descriptions of all grades and returns them as a list of GradeItemVo. org.json pulls
 * the "get_all_grade_desc" array out of the response object, and Gson then maps each element.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.GradeItemVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GradeListRequest extends BaseRequest {

    public GradeListRequest(Response.Listener<List<GradeItemVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getAllGradeDescUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseGradeItems(response);
    }

    protected List<GradeItemVo> parseGradeItems(String data) {
        List<GradeItemVo> result = null;
        try {
            JSONObject object = new JSONObject(data);
            // If the key is missing or is not an array, an exception is thrown, its trace is
            // printed, and null is returned. An empty array gives an empty list.
            result = new Gson().fromJson(object.getJSONArray("get_all_grade_desc").toString(), new TypeToken<List<GradeItemVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
