/*
 * Fetches a page of recovery goods with a POST whose JSON body carries the page, the request type,
 * a fixed size and optional filter parameters, then maps the whole reply onto
 * AdObject<RecoveryGoodsVo>. The constructor stores the values along with the endpoint. encodeBody
 * builds the body from them, and parseData delegates to parseRecoveryGoods. The FilterParam items
 * are the same type that FilterParamRequest returns and SaveFilterParamsRequest posts.
 */
package com.talbenex.xianmao.framework.request.recovery;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecoveryGoodsListRequest extends BaseRequest {

    private int page;
    private int reqType;
    private List<FilterParam> params;

    public RecoveryGoodsListRequest(int page, int reqType, List<FilterParam> params,
                                    Response.Listener<AdObject<RecoveryGoodsVo>> listener,
                                    Response.ErrorListener errorListener) {
        super(Method.POST, ApiEndpoints.getInstance().getRecoveryListUrl(), listener, errorListener);

        this.page = page;
        this.params = params;
        this.reqType = reqType;
    }

    @Override
    protected byte[] encodeBody(String charset) {
        byte[] ret;
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("page", page);
            body.put("reqtype", reqType);
            // size is always 10 here; only page and reqtype vary per request.
            body.put("size", 10);

            // For a null or empty list the params key is left out entirely, so the body carries no
            // params entry rather than an empty array.
            if(params != null && params.size() > 0) {
                body.put("params", params);
            }

            Gson gson = new Gson();
            String jsonBody = gson.toJson(body);
            ret = jsonBody.getBytes(charset);
        } catch (Exception e) {
            // On any encoding failure the base class body is sent instead.
            ret = super.encodeBody(charset);
        }

        return ret;
    }

    @Override
    protected AdObject<RecoveryGoodsVo> parseData(String json) {
        return parseRecoveryGoods(json);
    }

    protected AdObject<RecoveryGoodsVo> parseRecoveryGoods(String json) {
        AdObject<RecoveryGoodsVo> object = null;

        try {
            Gson gson = new Gson();
            object = gson.fromJson(json, new TypeToken<AdObject<RecoveryGoodsVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
