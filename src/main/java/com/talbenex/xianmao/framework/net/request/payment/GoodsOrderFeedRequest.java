/*
 * Pages through the orders of one goods item. The constructor stores the goods id, page and latest
 * time but leaves the URL empty, so loadNewer or loadOlder must run before the request is sent.
 * The two load methods differ only in reqtype: 1 for newer and 0 for older. The reply is read
 * whole as an AdObject of TradeOrderDetailVo.
 */
package com.talbenex.xianmao.framework.net.request.payment;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class GoodsOrderFeedRequest extends BaseRequest {

    private int page;
    private String goodsId;
    /**
     * Sent as latesttime by both load methods; this class never updates it after construction.
     */
    private long latestTime =0;

    public GoodsOrderFeedRequest(String goodsId, long lastestTime,int page, Response.Listener<AdObject<TradeOrderDetailVo>> listener, Response.ErrorListener errorListener){
        super(Method.GET, "",listener,errorListener);
        this.goodsId = goodsId;
        this.page = page;
        this.latestTime = lastestTime;
    }

    public void loadNewer(){
        // Passes 0 as requestUserId, so no user_id is appended. With base "/list", latestTime 0,
        // page 2 and goodsId "g1", the URL becomes
        // "/list?reqtype=1&latesttime=0&page=2&size=10&goods_id=g1".
        buildFeedUrl(ApiEndpoints.getInstance().getGoodsOrderListUrl(),0,latestTime,1,page,goodsId);
    }
    public void loadOlder(){
        buildFeedUrl(ApiEndpoints.getInstance().getGoodsOrderListUrl(),0,latestTime,0,page,goodsId);
    }
    @Override
    protected Object parseData(String data) {
        return parseAdObject(data);
    }


    protected AdObject<TradeOrderDetailVo> parseAdObject(String jsonString){
        AdObject<TradeOrderDetailVo> adObject;

        try {
            Gson gson = new Gson();
            // The type token keeps the TradeOrderDetailVo type argument so Gson can fill the
            // generic AdObject. Malformed JSON yields null.
            adObject = gson.fromJson(jsonString,new TypeToken<AdObject<TradeOrderDetailVo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
            adObject = null;
        }
        return adObject;
    }

    // user_id is only added when requestUserId is non-zero; goods_id always comes from the field
    private void buildFeedUrl(String baseUrl, int requestUserId, long lastTime, int feedType,int page,String goodsId){
        StringBuilder builder = new StringBuilder();
        builder.append(baseUrl);
        // Picks the separator so that a base URL already carrying a query string gets its new
        // parameters joined with & instead of a second ?.
        if(baseUrl.contains("?")){
            builder.append("&");
        }else{
            builder.append("?");
        }

        builder.append("reqtype=");
        builder.append(feedType);

        builder.append("&latesttime=");
        builder.append(lastTime);

        builder.append("&page=");
        builder.append(page);

        builder.append("&size=");
        // The page size is fixed at 10 items per request.
        builder.append(10);

        builder.append("&goods_id=");
        builder.append(this.goodsId);
        if(requestUserId != 0) {
            builder.append("&user_id=");
            builder.append(requestUserId);
        }

        setUrl(builder.toString());

    }
}
