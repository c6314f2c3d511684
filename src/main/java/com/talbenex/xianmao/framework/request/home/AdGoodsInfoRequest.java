package com.talbenex.xianmao.framework.request.home;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AdGoodsInfoRequest extends BaseRequest {

    private String path;



    /**
     * 构造器
     */
    public AdGoodsInfoRequest(String path, Response.Listener<AdObject<GoodsInfoVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.path=path;
    }

    public void loadPage(int page){
        // Page 0 passes 0 as the fourth argument, and any other page passes 1. For example, page 3
        // gives (url, 0, 0L, 1, 3). The page number itself goes in the last position, as in the
        // sibling requests.
        setUrl(buildUrl(ApiEndpoints.getInstance().getBaseUrl() + path, 0, 0L, page == 0 ? 0 : 1, page).toString());
    }
    /**
     * 解析服务器响应数据
     */
    protected AdObject<GoodsInfoVo> parseAdGoodsInfo(String response) {
        // A parse failure is logged, and the method returns null.
        AdObject<GoodsInfoVo> vo = null;
        try {
            Gson gson = new Gson();
            vo = gson.fromJson(response, new TypeToken<AdObject<GoodsInfoVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return vo;
    }

    @Override
    protected Object parseData(String response) {
        return parseAdGoodsInfo(response);
    }
}
