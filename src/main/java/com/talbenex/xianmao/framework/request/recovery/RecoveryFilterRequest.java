/*
 * Fetches the recovery filter options with a GET and turns the get_recovery_preference array into
 * FilterSub entries. parseRecoveryFilters walks the array and picks the Gson target type from each
 * entry's type field, so one list can hold flat filters and filters nested one level deeper. The
 * endpoint takes no parameters and goes straight to the base constructor.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.xianmao.framework.model.RecoveryFilterCategory;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecoveryFilterRequest extends BaseRequest {

    public RecoveryFilterRequest(Response.Listener<List<FilterSub>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getRecoveryPreferenceUrl(), listener, errorListener);
    }

    @Override
    protected List<FilterSub> parseData(String json) {
        return parseRecoveryFilters(json);
    }

    protected List<FilterSub> parseRecoveryFilters(String json) {
        List<FilterSub> list = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("get_recovery_preference");
            list = new ArrayList<>();
            Gson gson = new Gson();

            for(int i=0;i<array.length();i++) {
                JSONObject object = array.getJSONObject(i);
                // type 0 holds categories directly, type 1 holds nested groups of categories
                int type = object.getInt("type");
                // Entries whose type is neither 0 nor 1 are skipped, so the list can be shorter
                // than the array. For example, types 0, 2 and 1 give two entries.
                if(type == 0) {
                    Object sub = gson.fromJson(object.toString(), new TypeToken<FilterSub<RecoveryFilterCategory>>() {}.getType());
                    list.add((FilterSub) sub);
                } else if(type == 1) {
                    Object sub = gson.fromJson(object.toString(), new TypeToken<FilterSub<FilterSub<RecoveryFilterCategory>>>() {}.getType());
                    list.add((FilterSub) sub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, even on a later entry or a missing type field, discards the entries
            // already added and returns null rather than a partial list.
            list = null;
        }

        return list;
    }

}
