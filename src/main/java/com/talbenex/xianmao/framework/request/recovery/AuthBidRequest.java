/*
 * Fetches the auth bid for one goods item and user with a GET and maps the auth_bid object of the
 * reply onto a BidVo. The constructor builds the complete URL, and parseData delegates to
 * parseAuthBid.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class AuthBidRequest extends BaseRequest {

    public AuthBidRequest(int userId, String goodsSn, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getRecoveryAuthBidUrl());

        // Example: goodsSn A1 and userId 7 give ?goods_sn=A1&user_id=7 after the endpoint.
        builder.append("?goods_sn=").append(goodsSn)
                .append("&user_id=").append(userId);

        this.setUrl(builder.toString());
    }

    @Override
    protected BidVo parseData(String json) {
        return parseAuthBid(json);
    }

    protected BidVo parseAuthBid(String json) {
        // Stays null if the body lacks an auth_bid object or mapping fails; the exception is
        // swallowed without logging.
        BidVo bid = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("auth_bid");
            Gson gson = new Gson();
            bid = gson.fromJson(object.toString(), new TypeToken<BidVo>() {
            }.getType());
        } catch (Exception e) {

        }

        return bid;
    }
}
