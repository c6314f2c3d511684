/*
 * Posts an order id to the agree-refund endpoint and maps the reply's "order_info" object to a
 * TradeOrderInfo. The constructor stores the id, encodeBody builds {"order_id":...} from it when
 * the body is built, and parseData passes the body to parseOrderInfo. The parsing is the same as
 * in CancelOrderRequest.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TradeOrderInfoRequest extends BaseRequest {

    private String orderId;
    
    public TradeOrderInfoRequest(String orderId,
            Response.Listener<TradeOrderInfo> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getAgreeRefundUrl(), 
                listener, errorListener);
        this.orderId = orderId;
    }
    
    @Override
    protected Object parseData(String response) {
        return parseOrderInfo(response);
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Gson leaves out a null orderId, so the body is then {}.
            map.put("order_id", orderId);
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            e.printStackTrace();
            // Encoding failures are printed, then the base class's body is used instead.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
    
    protected TradeOrderInfo parseOrderInfo(String response) {
        TradeOrderInfo orderInfo = null;
        try {
            JSONObject json = new JSONObject(response); 
            // getJSONObject throws when "order_info" is absent or not an object.
            String info = json.getJSONObject("order_info")
                    .toString();
            // The anonymous TypeToken resolves to the plain TradeOrderInfo type, so this call
            // works the same as passing the class itself.
            orderInfo = new Gson().fromJson(info, 
                    new TypeToken<TradeOrderInfo>() {}.getType());
        } catch (Exception e) {
            // Any parse failure is printed and leaves the result null.
            e.printStackTrace();
        }
        return orderInfo; 
    }
}
