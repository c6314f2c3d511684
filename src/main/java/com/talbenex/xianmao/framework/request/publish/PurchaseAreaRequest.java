/*
 * Loads purchase areas by GET on getGoodsResourceListUrl with no parameters. It maps the reply's
 * "purchaseAreaList" array to AttrInfo objects, the same model the attribute requests use.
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

public class PurchaseAreaRequest extends BaseRequest<List<AttrInfo>> {

    public PurchaseAreaRequest(Response.Listener<List<AttrInfo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, ApiEndpoints.getInstance().getGoodsResourceListUrl(), listener, errorListener);
    }

    @Override
    protected List<AttrInfo> parseData(String json) {
        return parsePurchaseAreas(json);
    }

    protected List<AttrInfo> parsePurchaseAreas(String json) {
        List<AttrInfo> purchaseAreas = null;
        try {
            JSONObject jsonObj = new JSONObject(json);
            // getJSONArray throws if the key is missing or holds no array, and the catch logs
            // nothing and returns null. The array is turned back into text for Gson to read.
            purchaseAreas = new Gson().fromJson(jsonObj.getJSONArray("purchaseAreaList").toString(), new TypeToken<List<AttrInfo>>() {
            }.getType());
        } catch (Exception e) {
            // ignore
        }

        return purchaseAreas;
    }

}
