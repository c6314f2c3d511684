/*
 * Sends an address and a numeric type as a JSON POST to the modify-address endpoint, and turns the
 * "address" field of the reply back into an AddressVo for the listener. The constructor only
 * stores its inputs. encodeBody builds the body when the request is sent, and parseData hands the
 * response text to parseAddress.
 */
package com.talbenex.xianmao.framework.api.volley.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.AddressVo;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddressEditRequest extends BaseRequest {

    /**
     * Serialised by Gson under the key "address_info" in encodeBody.
     */
    private AddressVo address;

    /**
     * Sent unchanged as the "type" field of the body.
     */
    private int type;

    public AddressEditRequest(AddressVo address, int type,
                              Response.Listener<AddressVo> listener, Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getModifyAddressUrl(), listener, errorListener);

        this.address = address;
        this.type = type;
    }

    @Override
    protected Object parseData(String content) {
        return parseAddress(content);
    }

    /**
     * Reads the "address" value as a string and lets Gson decode that string. A missing key or
     * malformed JSON is caught and yields null.
     */
    protected AddressVo parseAddress(String content) {
        AddressVo address = null;
        try {
            JSONObject jsonObj = new JSONObject(content);

            String addressStr = jsonObj.getString("address");
            address = new com.google.gson.Gson().fromJson(addressStr, new com.google.gson.reflect.TypeToken<AddressVo>() {
            }.getType());

        } catch (Exception e) {
            e.printStackTrace();
            address = null;
        }

        return address;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        try {
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("address_info", address);
            bodyMap.put("type", type);
            String bodyStr = new com.google.gson.Gson().toJson(bodyMap);
            return bodyStr.getBytes(charset);
        } catch (Exception uee) {
            // Any failure while building or encoding the body falls back to whatever the base
            // class encodes.
            return super.encodeBody(charset);
        }
    }


}
