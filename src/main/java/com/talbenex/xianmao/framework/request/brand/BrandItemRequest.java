/*
 * Fetches the brand items of one category. The constructor builds a GET URL carrying cate_id, and
 * parseData passes the reply to parseBrandItems, which turns its "get_brand" array into a list
 * through Gson.
 */
package com.talbenex.xianmao.framework.request.brand;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.model.Brand;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 *
 * 类目品牌项
 */
public class BrandItemRequest extends BaseRequest<List<BrandItem>> {
    public BrandItemRequest(int cateId, Response.Listener<List<BrandItem>> listener, Response.ErrorListener errorListener) {
        // The URL is not known until cateId is appended, so the super call gets an empty string
        // that setUrl replaces. For cateId 12 the query ends "?cate_id=12".
        super(Request.Method.GET, "", listener, errorListener);
        StringBuilder url = new StringBuilder(ApiEndpoints.getInstance().getSpecifiedBrandUrl());
        url.append("?cate_id=").append(cateId);
        setUrl(url.toString());
    }

    @Override
    protected List<BrandItem> parseData(String json) {
        return parseBrandItems(json);
    }

    /**
     * Reads the "get_brand" array, where brand/get_specified answers its brands. A missing key, a
     * non-array value or bad JSON all give null, with nothing logged.
     */
    protected List<BrandItem> parseBrandItems(String json) {
        List<BrandItem> brandItems = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            brandItems = new Gson().fromJson(jsonObj.getJSONArray("get_brand").toString(), new TypeToken<List<Brand>>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }

        return brandItems;
    }
}
