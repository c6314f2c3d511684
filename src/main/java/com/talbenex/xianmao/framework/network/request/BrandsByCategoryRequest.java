/*
 * Requests the brands for one category and user, then returns them sorted by
 * AZLetterView.LetterComparator. The constructor builds the query string once. parseResponse reads
 * the response's "list" field into BrandItem objects and then sorts them.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.widget.AZLetterView;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BrandsByCategoryRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public BrandsByCategoryRequest(int userId, int cateId, Response.Listener<List<BrandItem>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getBrandListUrl());
        builder.append("?user_id=").append(userId);
        builder.append("&cate_id=").append(cateId);
        setUrl(builder.toString());
    }

    protected List<BrandItem> parseResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString returns the array's JSON text, which Gson then decodes. A missing "list"
            // key throws, and the method returns null.
            String list = jsonObject.getString("list");
            Gson gson = new Gson();
            List<BrandItem> brandItems = gson.fromJson(list,new TypeToken<List<BrandItem>>() {}.getType());

            // The sort works in place on the decoded list. If Gson produced null, the sort throws
            // and the catch returns null.
            Collections.sort(brandItems, new AZLetterView.LetterComparator());
            return brandItems;
        } catch (Exception ex) {
            return null;
        }
    }

}
