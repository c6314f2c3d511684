/*
 * Fetches a page of goods, optionally filtered by a search keyword, and parses the whole JSON
 * reply into an AdObject of GoodsBasicInfo. The constructor only stores the user id, latest time,
 * keyword and page. The URL stays empty until refresh or loadMore calls buildUrl, so one of them
 * must be called before the request is queued. Parse failures are printed and give null.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import android.net.Uri;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 获取商品列表
 */
public class GoodsListRequest extends BaseRequest<AdObject<GoodsBasicInfo>> {

    private int userId;
    private long latestTime;
    private int page;
    //搜索所填关键字
    private String keywords = null;

    /**
     * 获取商品列表
     *
     * @param keywords          搜索关键字
     * @param pageIndex         页码
     * @param listener          请求监听
     * @param errorListener     异常监听
     */
    public GoodsListRequest(int userId,long latesttime,String keywords,int pageIndex, Response.Listener<AdObject<GoodsBasicInfo>> listener,Response.ErrorListener errorListener) {
        // The empty URL is a placeholder that buildUrl replaces.
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latesttime;
        this.keywords = keywords;
        this.page = pageIndex;
    }

    @Override
    protected AdObject<GoodsBasicInfo> parseData(String rawString) {

        return parseGoods(rawString);
    }

    /**
     * 商品列表数据解析
     * @param dataString    请求返回的json串
     * @return 商品列表对象
     */
    protected AdObject<GoodsBasicInfo> parseGoods(String dataString){
        AdObject<GoodsBasicInfo> goods = null;
        try {
            goods = new Gson().fromJson(dataString, new TypeToken<AdObject<GoodsBasicInfo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return goods;
    }

    public void refresh() {
        // reqtype 1 asks for a refresh, while loadMore sends 0; each call rebuilds the URL from
        // the stored fields.
        this.buildUrl(1);
    }
    public void loadMore() {
        this.buildUrl(0);
    }

    /**
     * 拼装请求参数
     *
     * @param reqtype 0不刷新 1刷新
     */
    private void buildUrl(int reqtype) {
        // Example: user 3, time 100, page 2, no keyword and refresh give
        // ...?reqtype=1&latesttime=100&page=2&size=10&user_id=3&keywords=.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiEndpoints.getInstance().getSearchGoodsUrl());
        urlBuilder.append("?");
        urlBuilder.append("reqtype=");
        urlBuilder.append(reqtype);
        urlBuilder.append("&");
        urlBuilder.append("latesttime=");
        urlBuilder.append(latestTime);
        urlBuilder.append("&");
        urlBuilder.append("page=");
        urlBuilder.append(page);
        urlBuilder.append("&");
        urlBuilder.append("size=");
        // The page size is fixed at 10 items.
        urlBuilder.append(10);
        urlBuilder.append("&");
        urlBuilder.append("user_id=");
        urlBuilder.append(userId);
        urlBuilder.append("&");
        urlBuilder.append("keywords=");
        // keywords= is always present: a null keyword becomes an empty value, and other text is
        // percent-encoded, so red bag becomes red%20bag.
        urlBuilder.append(keywords == null ? "" : Uri.encode(keywords));

        setUrl(urlBuilder.toString());
    }

}
