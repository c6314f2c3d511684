/*
 * Loads the bid detail for a goods item and user with a GET and maps the get_bid_detail object of
 * the reply onto a BidVo. The URL with goods_sn and user_id is complete after construction, and
 * parseData delegates to parseBidDetail.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class BidDetailRequest extends BaseRequest {

    public BidDetailRequest(String goodsSn, int userId, Response.Listener<BidVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        // The URL is built in one chained expression, for example endpoint?goods_sn=A1&user_id=7.
        StringBuilder builder = new StringBuilder()
                .append(ApiEndpoints.getInstance().getBidDetailUrl())
                .append("?goods_sn=").append(goodsSn)
                .append("&user_id=").append(userId);

        this.setUrl(builder.toString());
    }

    @Override
    protected BidVo parseData(String json) {
        return parseBidDetail(json);
    }

    protected BidVo parseBidDetail(String json) {
        // Null when the body has no get_bid_detail object or Gson fails, and the stack trace is
        // printed.
        BidVo bid = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("get_bid_detail");
            Gson gson = new Gson();
            bid = gson.fromJson(object.toString(), new TypeToken<BidVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bid;
    }

}
