/*
 * Loads the detail of one recovery goods item with a GET, passing goods_sn in the query, and maps
 * the get_recovery_goods_detail object of the reply onto RecoveryGoodsDetailVo. The URL is
 * complete after construction, and parseData delegates to parseRecoveryGoodsDetail.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class RecoveryGoodsDetailRequest extends BaseRequest {

    public RecoveryGoodsDetailRequest(String goodsSn, Response.Listener<RecoveryGoodsDetailVo> listener,
                                      Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        StringBuilder builder = new StringBuilder();
        builder.append(ApiEndpoints.getInstance().getRecoveryGoodsDetailUrl());

        // Example: goodsSn A1 gives the detail endpoint followed by ?goods_sn=A1.
        builder.append("?goods_sn=").append(goodsSn);

        this.setUrl(builder.toString());
    }

    @Override
    protected RecoveryGoodsDetailVo parseData(String json) {
        return parseRecoveryGoodsDetail(json);
    }

    protected RecoveryGoodsDetailVo parseRecoveryGoodsDetail(String json) {
        // Null if the body has no get_recovery_goods_detail object or mapping fails. The stack
        // trace is printed and nothing is rethrown.
        RecoveryGoodsDetailVo detail = null;

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject object = jsonObject.getJSONObject("get_recovery_goods_detail");
            Gson gson = new Gson();
            detail = gson.fromJson(object.toString(), new TypeToken<RecoveryGoodsDetailVo>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return detail;
    }
}
