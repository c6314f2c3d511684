package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Paged recovery goods list, filtered by status. The URL is the empty constructor
 * string until loadPage runs.
 */
public class AdRecoveryGoodsRequest extends BaseRequest {

    private int status;
    private int page;

    public AdRecoveryGoodsRequest(int status, int page, Response.Listener<AdObject<RecoveryGoodsDetailVo>> listener,
                                  Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        this.page = page;
        this.status = status;
    }

    public void loadPage(int reqType) {
        StringBuilder builder = buildUrl(ApiEndpoints.
                getInstance().getRecoveryGoodsListUrl(), 0, -1, reqType, page);

        // status is fixed at construction, so every page sends the same value after the buildUrl
        // output.
        builder.append("&status=").append(status);

        this.setUrl(builder.toString());
    }

    @Override
    protected AdObject<RecoveryGoodsDetailVo> parseData(String json) {
        return parseAdRecoveryGoods(json);
    }

    protected AdObject<RecoveryGoodsDetailVo> parseAdRecoveryGoods(String json) {
        AdObject<RecoveryGoodsDetailVo> object = null;

        try {
            Gson gson = new Gson();
            // The whole body is mapped onto AdObject. On failure the parse error is rethrown so
            // the request reports it as an error.
            object = gson.fromJson(json, new TypeToken<AdObject<RecoveryGoodsDetailVo>>() {
            }.getType());
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse recovery goods list", e);
        }

        return object;
    }
}
