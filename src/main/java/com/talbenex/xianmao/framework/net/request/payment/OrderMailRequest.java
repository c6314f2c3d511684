/*
 * POSTs new delivery details for an order to the URL from getModifySecuredDeliveryUrl and ignores
 * the reply. The body is built from the order id and two values of the MailInfoVo, under the
 * camel-case keys orderId, mailSn and mailType.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OrderMailRequest extends BaseRequest {
    private String orderId = null;
    private MailInfoVo mailInfo = null;
    @Override
    protected Object parseData(String data) {
        return discardResponse(data);
    }

    public OrderMailRequest(String orderId, MailInfoVo mailinfo,
                            Response.Listener<Void> listener, Response.ErrorListener errorListener){
        super(Method.POST, ApiEndpoints.getInstance().getModifySecuredDeliveryUrl(),listener,errorListener);
        this.orderId = orderId;
        this.mailInfo = mailinfo;
    }
    /**
     * Always returns null, so the Void listener gets null.
     */
    protected Void discardResponse(String jsonString) {
        return null;
    }

    @Override
    protected byte[] encodeBody(String encoding) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            // The MailInfoVo is first read here, so a null mailinfo passed to the constructor only
            // fails at send time, where the catch falls back to the base class body.
            params.put("mailSn", mailInfo.getMail_sn());
            params.put("mailType", mailInfo.getMail_type());
            return new Gson().toJson(params).getBytes(encoding);
        } catch (Exception e) {
            // The exception is dropped without logging, and the base class body is used.
            return super.encodeBody(encoding);
        }
    }
}
