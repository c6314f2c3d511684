/*
 * Sends a POST that removes the addresses whose ids it is given, carried in a JSON body. The reply
 * body is ignored, which matches the Void listener.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressIdListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseEmpty(data);
    }

    private List<Integer> addressIds;

    public AddressIdListRequest(List<Integer> addressIds, Response.Listener<Void> listener,
                                Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRemoveAddressUrl(), listener, errorListener);
        this.addressIds = addressIds;
    }

    /**
     * Returns null whatever the body holds, since the listener expects Void.
     */
    protected Void parseEmpty(String data) {
        return null;
    }

    /**
     * Wraps the ids under one key, so [3, 7] becomes {"address_id_list":[3,7]}. If Gson or the
     * charset lookup throws, the body falls back to the base class's encoding.
     */
    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, List<Integer>> map = new HashMap<>();
            map.put("address_id_list", addressIds);
            return new Gson().toJson(map).getBytes(charset);
        } catch (Exception e) {
            return super.encodeBody(charset);
        }
    }
}
