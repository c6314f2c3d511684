/*
 * POSTs a list of goods serial numbers to the trade/get_value_added_service path and reads the
 * whole reply as a map from string key to AddedValue. encodeBody wraps the list under
 * goods_sn_list, and parseData delegates to parseValueAddedServices.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.trade.AddedValue;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueAddedServiceRequest extends BaseRequest {
    /**
     * Package-private and assigned after the super call and setUrl; it is read only when the body
     * is built.
     */
    List<String> goodsSnList;
    public ValueAddedServiceRequest(List<String> goodsSnList, Response.Listener<Map<String, AddedValue>> listener,Response.ErrorListener errorListener){
        super(Method.POST, "", listener, errorListener);
        setUrl(formatUrl("trade/get_value_added_service"));
        this.goodsSnList = goodsSnList;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            // Gson writes the list as a JSON array of strings, so two serials "a" and "b" go out
            // as ["a","b"] under goods_sn_list.
            params.put("goods_sn_list", goodsSnList);
            return new Gson().toJson(params).getBytes(encoding);

        } catch (Exception e) {
            return super.encodeBody(encoding);
        }
    }
    @Override
    protected Object parseData(String data) {
        return parseValueAddedServices(data);
    }

    protected Map<String,AddedValue> parseValueAddedServices(String jsonString){
        Map<String,AddedValue> valueAddedServices;
        try {
            Gson gson = new Gson();
            // The reply is parsed from its top level, with no wrapper key, unlike most requests
            // here. Any parse error returns null.
            valueAddedServices = gson.fromJson(jsonString,new TypeToken<Map<String,AddedValue>>() {}.getType());
        }catch (Exception e){
            e.printStackTrace();
            valueAddedServices = null;
        }
        return valueAddedServices;
    }
}
