/*
 * Loads the goods filter definitions and builds a FilterVo by hand with org.json, because each
 * entry in "list" has one of two nested shapes chosen by its "type" field. Optional top-level
 * fields are copied when present. Each entry is then handed to Gson with the generic type that
 * matches its shape and added to the result in array order.
 */
package com.talbenex.xianmao.framework.net.request.search;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.FilterCategory;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterVoRequest extends BaseRequest {

    public FilterVoRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getGoodsFilterUrl(), listener, errorListener);
    }

    @Override
    protected Object parseData(String response) {
        return parseFilterVo(response);
    }

    /**
     * A missing "list" array, an entry without an integer "type", or any Gson error aborts the
     * whole parse and returns null, never a partially filled FilterVo.
     */
    protected FilterVo parseFilterVo(String data) {
        FilterVo result = null;
        try {
            JSONObject json = new JSONObject(data);
            JSONArray array = json.getJSONArray("list");
            result = new FilterVo();
            // These three keys are optional. When one is absent, the FilterVo keeps the value it
            // was constructed with.
            if (json.has("standard_words"))
                result.setStandard_words(json.getString("standard_words"));

            if (json.has("total_num"))
                result.setTotal_num(json.getInt("total_num"));
            if (json.has("query_key"))
                result.setQuery_key(json.getString("query_key"));
            Gson gson = new Gson();
            for (int i=0; i<array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                int type = item.getInt("type");
                // Types 0 and 2 share the one-level shape FilterSub<FilterCategory>, while type 1
                // is two-level: a FilterSub of FilterSub<FilterCategory>. Any other type value is
                // skipped without error, so an entry with type 5 adds nothing.
                switch (type) {
                    case 0:
                    case 2:
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds FilterCategory elements instead of generic maps. The item is
                        // turned back into a string for Gson to read.
                        FilterSub<FilterCategory> oneLevel = gson.fromJson(item.toString(), new TypeToken<FilterSub<FilterCategory> >(){}.getType());
                        result.addFilterCategory(oneLevel);
                        break;
                    case 1:
                        FilterSub<FilterSub<FilterCategory> >twoLevel = gson.fromJson(item.toString(), new TypeToken<FilterSub<FilterSub<FilterCategory>> >(){}.getType());
                        result.addFilterCategory(twoLevel);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Discards the partially built FilterVo so callers never see half the filters.
            result = null;
        }
        return result;
    }
}
