/*
 * Requests one page of recovery users, optionally tied to a goods item, and maps the full reply
 * onto AdObject<RecoveryUserVo>. The constructor stores the user id, page and goods_sn, and
 * loadPage builds the URL from them and sets it, so loadPage has to be called before sending.
 * parseData delegates to parseAdRecoveryUser, which runs Gson directly on the body.
 */
package com.talbenex.xianmao.framework.request.recovery;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AdRecoveryUserRequest extends BaseRequest {

    private int userId;
    private String goodsSn;
    private int page;

    public AdRecoveryUserRequest(int userId, int page, String goodsSn,
                                 Response.Listener<AdObject<RecoveryUserVo>> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);

        this.page = page;
        this.userId = userId;
        this.goodsSn = goodsSn;
    }

    public void loadPage(int reqType) {
        StringBuilder builder = buildUrl(ApiEndpoints.getInstance().getRecommendUserUrl(), userId, -1, reqType, page);
        // The goods_sn key is always present. With a null or empty goodsSn it is sent with an
        // empty value, ending the URL in &goods_sn=.
        builder.append("&goods_sn=");

        if(!TextUtils.isEmpty(goodsSn)) {
            builder.append(goodsSn);
        }

        this.setUrl(builder.toString());
    }

    @Override
    protected AdObject<RecoveryUserVo> parseData(String json) {
        return parseAdRecoveryUser(json);
    }

    protected AdObject<RecoveryUserVo> parseAdRecoveryUser(String json) {
        // Null when Gson throws, and the error is printed.
        AdObject<RecoveryUserVo> object = null;

        try {
            Gson gson = new Gson();
            object = gson.fromJson(json, new TypeToken<AdObject<RecoveryUserVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
