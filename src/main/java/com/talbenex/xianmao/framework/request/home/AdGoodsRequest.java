/*
 * Volley request for a paged list of ad goods. The page is fixed at construction, loadPage later
 * sets the URL from the path, that page and a request type, and Gson parses the reply into an
 * AdObject of GoodsInfoVo, giving null if parsing fails.
 */
package com.talbenex.xianmao.framework.request.home;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AdGoodsRequest extends BaseRequest{
    private String path;

    private int page;

    /**
     * 构造器
     */
    public AdGoodsRequest(String path, int page, Response.Listener<AdObject<GoodsInfoVo>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, "", listener, errorListener);
        this.page = page;
        this.path=path;
    }

    public void loadPage(int reqType){
        // The path goes to buildUrl unchanged, with no base URL put in front. The URL stays empty,
        // as passed to the constructor, until this runs.
        setUrl(buildUrl(path, 0, -1, reqType, page).toString());
    }
    /**
     * 解析服务器响应数据
     */
    protected AdObject<GoodsInfoVo> parseAdGoods(String response) {
        AdObject<GoodsInfoVo> advo = null;
        try {
            Gson gson = new Gson();
            advo = gson.fromJson(response, new TypeToken<AdObject<GoodsInfoVo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return advo;
    }


    @Override
    protected Object parseData(String response) {
        return  parseAdGoods(response);
    }
}
