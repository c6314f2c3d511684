/*
 * Requests a page of specified users and maps the get_specified_user array of the reply onto
 * GivenSellerVo objects. The constructor keeps only the page. loadPage builds the URL and returns
 * this request, so construction and URL setup can be chained in one expression.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.GivenSellerVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Paged list of specified users.
 */
public class GivenSellerRequest extends BaseRequest {

    private int page;

    public GivenSellerRequest(int page, Response.Listener<List<GivenSellerVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        this.page = page;
    }

    public GivenSellerRequest loadPage(int reqType) {
        // buildUrl gets the specified user endpoint, a fixed 0 and -1, the caller's reqType and
        // the stored page. No other query parameters are added.
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getSpecifiedUserUrl(), 0, -1, reqType, page);

        this.setUrl(builder.toString());

        return this;
    }

    @Override
    protected List<GivenSellerVo> parseData(String json) {
        return parseGivenSellers(json);
    }

    protected List<GivenSellerVo> parseGivenSellers(String json) {
        // Null when parsing fails, and the stack trace is printed.
        List<GivenSellerVo> list = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("get_specified_user");
            Gson gson = new Gson();
            list = gson.fromJson(array.toString(), new TypeToken<List<GivenSellerVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }
}
