/*
 * Places a bid on a goods item. A GET carries goods_sn, user_id and bid_price in the query, and
 * the bid object of the reply is mapped onto a BidVo. All parameters go into the URL in the
 * constructor, and parseData delegates to parseBid.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

public class PlaceBidRequest extends BaseRequest {

    public PlaceBidRequest(String goodsSn, int userId, double bidPrice, Response.Listener<BidVo> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getRecoveryBidUrl());

        // bid_price uses the pattern 0.## with US symbols, so the decimal separator is always a
        // dot and at most two decimals appear. For example, 12.5 gives 12.5, 12.0 gives 12 and
        // 3.456 gives 3.46.
        builder.append("?goods_sn=").append(goodsSn)
                .append("&user_id=").append(userId)
                .append("&bid_price=").append(new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(bidPrice));

        this.setUrl(builder.toString());
    }

    @Override
    protected BidVo parseData(String json) {
        return parseBid(json);
    }

    protected BidVo parseBid(String json) {
        BidVo bid = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("bid");
            Gson gson = new Gson();
            bid = gson.fromJson(object.toString(), new TypeToken<BidVo>() {
            }.getType());
        } catch (Exception e) {

        }

        return bid;
    }
}
