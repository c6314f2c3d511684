/*
 * Fetches a page of orders from the URL given by getCommonSoldUrl, filtered by status, and parses
 * the whole reply into an AdObject of TradeOrderInfo. The constructors store the query values and
 * leave the URL empty. refresh or loadMore builds the URL and returns this, so one of them must
 * run before the request is queued. No order is removed after parsing, and a parse failure is
 * printed and yields null.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class TradeOrderListRequest extends BaseRequest<AdObject<TradeOrderInfo>> {

    private int userId;
    private long latestTime;
    private int status;
    private int page;

    @Override
    protected AdObject<TradeOrderInfo> parseData(String rawString) {
        return parseOrders(rawString);
    }

    /**
     * @param userId              用户id
     * @param latestTime          刷新最新时间
     * @param listener            监听回调
     * @param errorListener       异常回调
     */
    public TradeOrderListRequest (int userId,long latestTime,Response.Listener<AdObject<TradeOrderInfo>> listener,
                             Response.ErrorListener errorListener) {
        // With this constructor, status and page stay at 0 and are still sent as status=0 and
        // page=0.
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
    }


    /**
     * @param status              订单状态
     * @param userId              用户id
     * @param latestTime          刷新最新时间
     * @param page                分页
     * @param listener            请求监听
     * @param errorListener       异常回调
     */
    public TradeOrderListRequest(int status,int userId,long latestTime,int page,Response.Listener<AdObject<TradeOrderInfo>> listener,
                                 Response.ErrorListener errorListener) {
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.status = status;
        this.page = page;
    }

    /**
     * 订单列表数据解析
     * @param dataString    请求返回的json串
     * @return 订单列表对象
     */
    protected AdObject<TradeOrderInfo> parseOrders(String dataString){
        AdObject<TradeOrderInfo> orders = null;
        try {
            // Gson maps the whole reply, list included, onto AdObject; an empty reply gives null
            // without an exception.
            orders = new Gson().fromJson(dataString, new TypeToken<AdObject<TradeOrderInfo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return orders;
    }

    /**
     * Sends reqtype=1 here and 0 in loadMore; every other parameter comes from the stored fields.
     */
    public TradeOrderListRequest refresh() {
        this.buildUrl(1);
        return this;
    }
    public TradeOrderListRequest loadMore() {
        this.buildUrl(0);
        return this;
    }


    /**
     * 拼装请求参数
     *
     * @param reqtype 是否刷新 0不刷新 1刷新
     */
    private void buildUrl(int reqtype) {
        StringBuilder urlBuilder = new StringBuilder();
        // Example: status 2, user 3, time 100, page 1 and refresh give
        // ...?reqtype=1&latesttime=100&size=10&user_id=3&status=2&page=1.
        urlBuilder.append(ApiEndpoints.getInstance().getCommonSoldUrl());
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
        urlBuilder.append("user_id=");
        urlBuilder.append(userId);
        urlBuilder.append("&");
        urlBuilder.append("status=");
        urlBuilder.append(status);
        urlBuilder.append("&");
        urlBuilder.append("page=");
        urlBuilder.append(page);
        setUrl(urlBuilder.toString());
    }

}
