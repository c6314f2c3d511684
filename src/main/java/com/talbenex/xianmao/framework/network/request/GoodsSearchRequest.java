/*
 * Fetches a page of goods from the URL given by getOnsaleUrl, optionally narrowed by keyword and
 * status, and parses the reply into an AdObject of GoodsBasicInfo. Two constructors store the
 * query values. The URL stays empty until refresh or loadMore builds it, and both return this, so
 * the call can be chained while creating the request. Parse failures are printed and yield null.
 */
package com.talbenex.xianmao.framework.network.request;

import android.net.Uri;
import android.text.TextUtils;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GoodsSearchRequest extends BaseRequest<AdObject<GoodsBasicInfo>> {

    private int userId;
    private long latestTime;
    private String keywords = null;
    /**
     * -1 means no status filter; the constructor without a status keeps this value, so buildUrl
     * leaves the parameter out.
     */
    private int status = -1;
    private int page;

    /**
     * 搜索中商品列表
     *
     * @param userId            用户id
     * @param latestTime        刷新最新时间
     * @param keywords          搜索关键字
     * @param page              分页
     * @param listener          请求监听
     * @param errorListener     异常回调
     */
    public GoodsSearchRequest(int userId,long latestTime,int page,String keywords,
                              Response.Listener<AdObject<GoodsBasicInfo>> listener,
                              Response.ErrorListener errorListener) {
        // The empty URL is replaced only when refresh or loadMore runs buildUrl.
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.keywords = keywords;
        this.page = page;
    }

    @Override
    protected AdObject<GoodsBasicInfo> parseData(String rawString) {

        return parseGoods(rawString);
    }

    /**
     * 带商品状态的商品列表，status小于0时不传状态。
     */
    public GoodsSearchRequest(int status, int userId, long latestTime, int page, String keywords, Response.Listener<AdObject<GoodsBasicInfo>> listener, Response.ErrorListener errorListener) {
        // A status below 0 behaves like the default and is left out of the URL; 0 and above are
        // sent.
        super(Method.GET, "", listener, errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.keywords = keywords;
        this.status = status;
        this.page = page;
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

    public GoodsSearchRequest refresh() {
        // Sends reqtype=1, while loadMore sends 0 with the same other parameters.
        this.buildUrl(1);
        return this;
    }
    public GoodsSearchRequest loadMore() {
        this.buildUrl(0);
        return this;
    }

    /**
     * 拼装请求参数
     *
     * @param reqtype 是否刷新 0不刷新 1刷新
     */
    private void buildUrl(int reqtype) {
        // Example: user 3, time 100, page 2, keyword hat, status 1 and refresh give
        // ...?reqtype=1&latesttime=100&size=10&page=2&user_id=3&keywords=hat&status=1. With no
        // keyword and status -1, the URL ends at user_id=3.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiEndpoints.getInstance().getOnsaleUrl());
        urlBuilder.append("?");
        urlBuilder.append("reqtype=");
        urlBuilder.append(reqtype);
        urlBuilder.append("&");
        urlBuilder.append("latesttime=");
        urlBuilder.append(latestTime);
        urlBuilder.append("&");
        urlBuilder.append("size=");
        // The page size is fixed at 10.
        urlBuilder.append(10);
        urlBuilder.append("&");
        urlBuilder.append("page=");
        urlBuilder.append(page);
        urlBuilder.append("&");
        urlBuilder.append("user_id=");
        urlBuilder.append(userId);
        // keywords is sent only when it is neither null nor empty, and it is appended URL-encoded.
        if (!TextUtils.isEmpty(keywords)) {
            urlBuilder.append("&");
            urlBuilder.append("keywords=");
            urlBuilder.append(Uri.encode(keywords));
        }

        // The check is on 0, not on -1 alone, so any negative status counts as no filter.
        if (status>=0) {
            urlBuilder.append("&");
            urlBuilder.append("status=");
            urlBuilder.append(status);
        }
        setUrl(urlBuilder.toString());
    }
}
