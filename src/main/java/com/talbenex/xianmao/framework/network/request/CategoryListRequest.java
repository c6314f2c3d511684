/*
 * Fetches a user's category tree with a GET request whose URL carries user_id, and decodes the
 * response's "list" field into Category objects.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class CategoryListRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public CategoryListRequest(int userId, Response.Listener<List<Category>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // The base constructor gets an empty URL, and the real one is set here, for example
        // ...?user_id=5 for user 5.
        setUrl(ApiEndpoints.getInstance().getCategoryTreeUrl() + "?user_id=" + userId);
    }

    protected List<Category> parseResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Any failure, including a missing "list" key, makes parseResponse return null.
            String list = jsonObject.getString("list");
            Gson gson = new Gson();
            return gson.fromJson(list,new TypeToken<List<Category>>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

}
