/*
 * Fetches the fittings listed for a goods serial number and decodes the "fittingsList" array into
 * GoodsFitting objects.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class GoodsFittingsRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseResponse(data);
    }

    public GoodsFittingsRequest(String goodsSN, Response.Listener<List<GoodsFitting>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // The URL is built from a relative path by the base class's formatUrl, with the serial
        // number filling %s.
        setUrl(formatUrl("goods/goods_fittings_list?goods_sn=%s", goodsSN));
    }

    protected List<GoodsFitting> parseResponse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getJSONArray needs an array here. A missing key or a value of another type throws,
            // and the method returns null.
            String list = jsonObject.getJSONArray("fittingsList").toString();
            Gson gson = new Gson();
            return gson.fromJson(list,new TypeToken<List<GoodsFitting>>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

}
