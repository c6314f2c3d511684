/*
 * Fetches the user-need publish list with a GET and parses the whole response into a generic
 * AdObject of SeekGoodsVo items. No body is encoded. Any parse failure is logged and turns into a
 * null result.
 */
package com.talbenex.xianmao.framework.request.seek;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.SeekGoodsVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 闲置上价求购用户需求列表
 *
 */
public class SeekAdRequest extends BaseRequest<AdObject<SeekGoodsVo>> {
    @Override
    protected AdObject<SeekGoodsVo> parseData(String content) {
        return parseBody(content);
    }

    public SeekAdRequest(Response.Listener<AdObject<SeekGoodsVo>> listener,
                                                Response.ErrorListener errorListener) {
        super(Method.GET, ApiEndpoints.getInstance().getUserNeedPublishListUrl(), listener,
                errorListener);
    }

    protected AdObject<SeekGoodsVo> parseBody(String content) {
        try {
            // A TypeToken is needed to keep the generic SeekGoodsVo argument; a plain AdObject
            // class literal would lose it to erasure.
            Type type = new TypeToken<AdObject<SeekGoodsVo>>() {
            }.getType();
            Gson gson = new Gson();
            return gson.fromJson(content, type);
        } catch (Exception e) {
            // The stack trace is printed and null is returned, so the listener must handle null.
            e.printStackTrace();
            return null;
        }
    }
}
