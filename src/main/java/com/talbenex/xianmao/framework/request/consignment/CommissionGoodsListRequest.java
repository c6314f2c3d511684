/*
 * Fetches one page of consignment goods with a GET and maps the whole reply onto an AdObject of
 * CommissionGoods. The caller chooses the base URL, the page and the request type, while the user
 * id comes from the session. setUrlWithParams puts these together in place of the empty URL given
 * to the super call.
 */
package com.talbenex.xianmao.framework.request.consignment;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.CommissionGoods;
import com.talbenex.xianmao.framework.remote.impl.SessionManager;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 代售列表请求
 * @category 代售列表请求
 */
public class CommissionGoodsListRequest extends BaseRequest<AdObject<CommissionGoods>> {

    @Override
    protected AdObject<CommissionGoods> parseData(String data) {
        return parseCommissionGoods(data);
    }

    public CommissionGoodsListRequest(String url, int page, int reqType, Response.Listener<AdObject<CommissionGoods>> listener,
                                      Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        // The user id is read once here, so the request keeps the id of whoever was signed in when
        // it was built.
        setUrlWithParams(url, SessionManager.getInstance().getUserId(), -1L, reqType, page);
    }

    /**
     * 转化为商品
     */
    protected AdObject<CommissionGoods> parseCommissionGoods(String data) {
        // Stays null when parsing fails, and the exception is only printed.
        AdObject<CommissionGoods> commissionGoodsAdObject = null;
        try {
            Gson gson = new Gson();
            Type dataType = new TypeToken<AdObject<CommissionGoods>>() {
            }.getType();
            commissionGoodsAdObject = gson.fromJson(data, dataType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commissionGoodsAdObject;
    }
}
