/*
 * POSTs an order id and a password to the URL from getConfirmOfflinePaidUrl and ignores the reply.
 * The password stays in the form it was given until encodeBody passes it through
 * AesCipher.encrypt, just before the JSON body is written.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.widget.units.AesCipher;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Request：OrderPasswordRequest
 * Field：String orderId
 *        String password
 * Response：Void
 *
 */
public class OrderPasswordRequest extends BaseRequest {

    private String orderId = null;
    /**
     * Held exactly as given; it is encrypted only when the body is built.
     */
    private String password;

    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    public OrderPasswordRequest(String orderId,String password
            , Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Method.POST,ApiEndpoints.getInstance().getConfirmOfflinePaidUrl(),listener,errorListener);
        this.orderId = orderId;
        this.password = password;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            // If AesCipher.encrypt throws, the whole map is abandoned and the base class body is
            // sent instead, so this method sends no password value in that case.
            params.put("password", AesCipher.encrypt(password));
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the trace before falling back to the base class body.
            return super.encodeBody(encoding);
        }
    }

    protected Void discardResponse(String jsonString) {
        return null;
    }

}
