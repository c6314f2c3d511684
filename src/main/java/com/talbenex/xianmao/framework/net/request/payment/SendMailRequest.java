/*
 * Posts an order id together with a nested MailInfoVo to the send-to-audit endpoint and does not
 * read the reply content. parseData always yields null, which matches the Void listener.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SendMailRequest extends BaseRequest {

    private String orderId = null;
    private MailInfoVo mailInfo = null;

    public SendMailRequest(String orderId, MailInfoVo mailInfo,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getSendToAuditUrl(),
        		listener, errorListener);
        this.orderId = orderId;
        this.mailInfo = mailInfo;
    }

    @Override
    protected Object parseData(String response) {
        return parseEmpty(response);
    }

    protected Void parseEmpty(String response) {
        // Always returns null whatever the body holds, so no reply data is read.
        return null;
    }

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("order_id", orderId);
            // mail_info is nested as an object built from MailInfoVo's fields. A null mailInfo is
            // left out, which gives the body {"order_id":...}.
            map.put("mail_info", mailInfo);
            String data = new Gson().toJson(map);
            baos = data.getBytes(charSet);
        } catch (Exception e) {
            // A failure falls back to the base class's body without printing anything.
            baos = super.encodeBody(charSet);
        }
        return baos;
    }
}
