/*
 * Loads the address list of one type with GET and returns the address_list field as a List of
 * AddressVo. The URL is complete once the constructor returns, so no further setup call is needed.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AddressListRequest extends BaseRequest {
    @Override
    protected Object parseData(String data) {
        return parseAddressList(data);
    }

    public AddressListRequest(int type, Response.Listener<List<AddressVo>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, "", listener, errorListener);
        // With type 2, for example, the URL becomes the address list URL followed by "?type=2".
        StringBuilder sb = new StringBuilder();
        sb.append(ApiEndpoints.getInstance().getAddressListUrl());
        sb.append("?type=");
        sb.append(type);
        setUrl(sb.toString());
    }

    /**
     * org.json hands back address_list as JSON text, and Gson then maps that text to AddressVo
     * objects. A missing key or malformed JSON prints the stack trace and returns null.
     */
    protected List<AddressVo> parseAddressList(String data) {
        List<AddressVo> addressVos = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            String addressStr = jsonObject.getString("address_list");
            Gson gson = new Gson();
            addressVos = gson.fromJson(addressStr,
                    new TypeToken<List<AddressVo>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressVos;
    }
}
