/*
 * Submits a buyback application by sending the whole ApplyVo, serialised by Gson, as the POST
 * body. The reply's "apply_repurchase" object becomes a ReturnResultVo. The constructor stores the
 * VO in a field declared below it, encodeBody reads it when the body is built, and parseData
 * passes the body to parseRepurchase.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.framework.model.ApplyVo;
import com.talbenex.framework.model.ReturnResultVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.log.Logger;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * <p>申请回购</p>
 */
public class RepurchaseApplyRequest extends BaseRequest {

    public RepurchaseApplyRequest(ApplyVo apply,
            Response.Listener<ReturnResultVo> listener,
            Response.ErrorListener errorListener) {
        super(Request.Method.POST, ApiEndpoints.getInstance().getRepurchaseApplyUrl(),
                listener,
                errorListener);
        this.apply = apply;
    }

    @Override
    protected Object parseData(String response) {
        return parseRepurchase(response);
    }

    /**
     * The constructor stores the caller's object itself, so any change made to it before encoding
     * appears in the body.
     */
    private ApplyVo apply;

    @Override
    protected byte[] encodeBody(String charSet) {
        byte[] baos = null;
        Gson gson = new Gson();
        try {
            // Gson maps the VO's fields to JSON by reflection. A null apply serialises to the text
            // "null".
            String data = gson.toJson(apply).toString();
            // The full body text is passed to Logger.print before it is encoded.
            Logger.print(data, new Object[0]);
            baos = data.getBytes(charSet);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            baos = super.encodeBody(charSet);
        }
        return baos;
    }

    protected ReturnResultVo parseRepurchase(String response) {
        ReturnResultVo returnVo = null;
        try {
            JSONObject json = new JSONObject(response);
            // A missing or non-object "apply_repurchase" throws. The error is printed below and
            // the result is null.
            String info = json.getJSONObject("apply_repurchase")
                    .toString();
            returnVo = new Gson().fromJson(info,
                    new TypeToken<ReturnResultVo>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnVo;
    }
}
