/*
 * Fetches by GET one protocol document, chosen by an integer type, and unwraps the get_protocol
 * object of the reply into a ProtocolVo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.ProtocolVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class ProtocolRequest extends BaseRequest {

    @Override
    protected Object parseData(String data) {
        return parseProtocol(data);
    }

    public ProtocolRequest(int protocolType, Response.Listener<ProtocolVo> listener, Response.ErrorListener errorListener){
        super(Method.GET, "",listener,errorListener);
        // The type is appended as a query parameter, so type 2 gives the base URL followed by
        // ?type=2.
        setUrl(ApiEndpoints.getInstance().getRepurchaseProtocolUrl()+"?type="+protocolType);
    }

    protected ProtocolVo parseProtocol(String jsonString){
        ProtocolVo protocolVo = null;
        try {
            JSONObject jsonRoot = new JSONObject(jsonString);
            // A missing get_protocol object throws here, and the method returns null.
            String jsonProtocolVo = jsonRoot.getJSONObject("get_protocol").toString();

            Gson gson = new Gson();
            protocolVo = gson.fromJson(jsonProtocolVo, new TypeToken<ProtocolVo>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return protocolVo;
    }
}
