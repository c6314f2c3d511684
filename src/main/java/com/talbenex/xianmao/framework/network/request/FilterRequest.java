/*
 * Asks the search service which filters apply to a keyword, to a set of filter params already
 * chosen, and optionally to one seller, then builds a FilterVo from the answer. The constructor
 * assembles the whole query URL. parseResponse copies the optional top-level fields, then turns
 * each entry of "list" into a FilterSub whose items are parsed one by one. parseSubFilter picks
 * the Gson target type from each item's "type" field, so flat and nested filters decode from the
 * same array. Any JSON error along the way makes parseResponse return null.
 */
package com.talbenex.xianmao.framework.network.request;

import android.text.TextUtils;
import android.util.Log;

import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterRequest extends BaseRequest {

    public static final String GRADE ="grade";

    public static final String BRAND_ID ="brandId";

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public FilterRequest(List<FilterParam> filterParamList, String keyword, int sellerId, Response.Listener<FilterVo> listener,
                         Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getSearchFilterUrl());
        // keywords is always present. An empty or null keyword leaves its value empty.
        builder.append("?keywords=");
        if (!TextUtils.isEmpty(keyword)) {
            try {
                builder.append(URLEncoder.encode(keyword, "UTF-8").toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (filterParamList != null && filterParamList.size() > 0) {
            builder.append("&params=");
            try {
                // Params are serialized as one JSON array and URL-encoded as a single value. If
                // encoding fails, "&params=" remains with an empty value.
                builder.append(URLEncoder.encode(new Gson().toJson(filterParamList).toString(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A seller id of 0 means no seller filter, so the parameter is left out.
        if(sellerId != 0) {
            builder.append("&seller_id=");
            builder.append(sellerId);
        }
        Log.e("filterurl~~~~~~",builder.toString());
        setUrl(builder.toString());
    }

    protected FilterVo parseResponse(String data) {
        try {
            JSONObject jsonData = new JSONObject(data);
            // "list" is required. Without it getJSONArray throws and the method returns null.
            JSONArray itemsArray = jsonData.getJSONArray("list");

            FilterVo filterVo =  new FilterVo();
            // Each of these fields is optional and keeps FilterVo's default when absent.
            if(jsonData.has("standard_words"))
                filterVo.setStandard_words(jsonData.getString("standard_words"));
            if(jsonData.has("total_num"))
                filterVo.setTotal_num(jsonData.getInt("total_num"));
            if(jsonData.has("query_key"))
                filterVo.setQuery_key(jsonData.getString("query_key"));
            if(jsonData.has("timestamp"))
                filterVo.setTimestamp(jsonData.getLong("timestamp"));

            Gson gson = new Gson();
            // Each list entry wraps its "items" in a new FilterSub, in the order the server sent
            // them.
            for (int index = 0; index < itemsArray.length(); index++) {
                FilterSub filter = new FilterSub<>();
                filter.setItems(parseItems(itemsArray.getJSONObject(index),gson));
                filterVo.addFilterCategory(filter);
            }

            return filterVo;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private List<FilterSub> parseItems(JSONObject jsonData, Gson gson) throws JSONException {
        JSONArray items = jsonData.getJSONArray("items");
        // result stays null when "items" is empty, so a category with no items gets a null item
        // list, not an empty one.
        List<FilterSub> result = null;
        for (int index = 0; index < items.length(); index++) {
            if (result == null) {
                result = new ArrayList<FilterSub>(items.length());
            }
            result.add(parseSubFilter(items, gson, index));
        }
        return result;
    }
    private FilterSub parseSubFilter(JSONArray items, Gson gson, int index) throws JSONException {
        FilterSub filter;
        JSONObject element = items.getJSONObject(index);

        // type 0 holds categories directly, other types hold nested sub filters
        int type = element.getInt("type");
        if (type == 0) {
            filter = gson.fromJson(element.toString(), new TypeToken<FilterSub<FilterCategory>>() {}.getType());
        } else {
            filter = gson.fromJson(element.toString(), new TypeToken<FilterSub<FilterSub<FilterCategory>>>() {}.getType());
        }
        return filter;
    }
}
