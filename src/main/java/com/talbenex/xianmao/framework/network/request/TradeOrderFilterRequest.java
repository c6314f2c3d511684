/*
 * Fetches a page of orders from the URL given by getBoughtUrl, filtered by type and status, and
 * parses the reply into an AdObject of TradeOrderInfo. The constructors only store the query
 * values; refresh or loadMore must run buildUrl before the request is queued, and both return this
 * for chaining. parseOrders also drops every order whose goods list is null or empty, so a page
 * can hold fewer entries than the page size.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Iterator;

public class TradeOrderFilterRequest extends BaseRequest<AdObject<TradeOrderInfo>> {


    private int userId;
    private long latestTime;
    private int type;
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
    public TradeOrderFilterRequest(int userId,long latestTime,Response.Listener<AdObject<TradeOrderInfo>> listener,
                             Response.ErrorListener errorListener) {
        // This constructor leaves type, status and page at 0, and buildUrl still sends those
        // zeros.
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
    }


    /**
     * @param type                订单类型
     * @param status              订单状态
     * @param userId              用户id
     * @param latestTime          刷新最新时间
     * @param page                分页
     * @param listener            请求监听
     * @param errorListener       异常回调
     */
    public TradeOrderFilterRequest(int type, int status,int userId,long latestTime,int page,Response.Listener<AdObject<TradeOrderInfo>> listener,
                                   Response.ErrorListener errorListener) {
        super(Method.GET,"",listener,errorListener);
        this.userId = userId;
        this.latestTime = latestTime;
        this.type = type;
        this.status = status;
        this.page = page;
    }

    /**
     * 订单列表数据解析，去掉没有商品的订单
     * @param dataString    请求返回的json串
     * @return 订单列表对象，解析失败时为null
     */
    protected AdObject<TradeOrderInfo> parseOrders(String dataString){
        AdObject<TradeOrderInfo> orders = null;
        try {
            // Gson returns null for an empty reply; the getList call below then throws, and the
            // catch turns that into a null result.
            orders = new Gson().fromJson(dataString, new TypeToken<AdObject<TradeOrderInfo>>(){}.getType());
            // A null or empty list is returned as is, since there is nothing to filter.
            if( orders.getList() == null || orders.getList().size() <=0 )
                return orders;
            // Removing through the iterator lets entries be dropped while walking the list; the
            // list inside orders is changed in place.
            Iterator<TradeOrderInfo> iterator = orders.getList().iterator();
            while(iterator.hasNext()) {
                TradeOrderInfo orderInfo = iterator.next();
                if (orderInfo.getGoods_list() == null || orderInfo.getGoods_list().size() == 0) {
                    // Example: orders with 2, 0 and 1 goods leave two entries, the first and the
                    // third.
                    iterator.remove();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure, including one during filtering, discards the partial result and returns
            // null.
            orders = null;
        }
        return orders;
    }

    public TradeOrderFilterRequest refresh() {
        this.buildUrl(1);
        return this;
    }
    public TradeOrderFilterRequest loadMore() {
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
        // Example: type 1, status 2, user 3, time 100, page 1 and loadMore give
        // ...?reqtype=0&latesttime=100&size=10&user_id=3&type=1&status=2&page=1.
        urlBuilder.append(ApiEndpoints.getInstance().getBoughtUrl());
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
        urlBuilder.append("type=");
        urlBuilder.append(type);
        urlBuilder.append("&");
        urlBuilder.append("status=");
        urlBuilder.append(status);
        urlBuilder.append("&");
        urlBuilder.append("page=");
        urlBuilder.append(page);
        setUrl(urlBuilder.toString());
    }


}
