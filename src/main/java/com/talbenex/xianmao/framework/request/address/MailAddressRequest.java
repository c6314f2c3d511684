/*
 * Builds a GET request for a mail address lookup, putting optional order and type filters in the
 * query string, and turns the JSON reply into a MailAddressVo with Gson; a reply that fails to
 * parse yields null.
 */
package com.talbenex.xianmao.framework.request.address;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.MailAddressVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MailAddressRequest extends BaseRequest {
    public MailAddressRequest(String orderId, int type, Response.Listener<MailAddressVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        StringBuilder sb = new StringBuilder(ApiEndpoints.getInstance().getMailTypeUrl());
        // An empty or null orderId adds no order_id parameter.
        if(!TextUtils.isEmpty(orderId)){
            sb.append("?")
                    .append("order_id=")
                    .append(orderId);
        }

        // Zero or a negative type is left out. With orderId A1 and type 2 the query is
        // ?order_id=A1&type=2; with no orderId it is ?type=2.
        if(type>0){
            if(sb.toString().contains("?")){
                sb.append("&");
            }else {
                sb.append("?");
            }
            sb.append("type=")
                    .append(type);
        }

        setUrl(sb.toString());
    }

    protected MailAddressVo parseMailAddress(String response) {
        MailAddressVo mailAddress = null;
        try {
            Gson gson = new Gson();
            mailAddress = gson.fromJson(response, new TypeToken<MailAddressVo>() {
            }.getType());
        } catch (Exception e) {
        }
        return mailAddress;
    }

    @Override
    protected Object parseData(String response) {
        return parseMailAddress(response);
    }
}
