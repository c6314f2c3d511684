/*
 * Fetches a page of user avatars tied to one goods id from the URL given by getLikedUsersUrl, and
 * parses the reply into an AdObject of UserAvatarVo. The constructor stores the goods id and
 * latest time. refresh or loadMore must build the URL before the request is queued, and both
 * return this for chaining. The query carries no page number or user id, only reqtype, latesttime,
 * size and goods_id.
 */
package com.talbenex.xianmao.framework.network.request;

import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.UserAvatarVo;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class UserAvatarListRequest extends BaseRequest<AdObject<UserAvatarVo>> {
    private String goodsId;
    private long latestTime;

    /**
     * 商品相关的用户头像列表
     *
     * @param goodsId         商品id
     * @param latestTime      刷新的最新时间
     * @param listener        监听回调
     * @param errorListener   异常回调
     */
    public UserAvatarListRequest(String goodsId,long latestTime,Response.Listener<AdObject<UserAvatarVo>> listener,
                                 Response.ErrorListener errorListener) {
        // Placeholder URL that buildUrl replaces.
        super(Method.GET,"",listener,errorListener);
        this.goodsId = goodsId;
        this.latestTime = latestTime;
    }

    @Override
    protected AdObject<UserAvatarVo> parseData(String rawString) {
        return parseUserAvatars(rawString);
    }

    /**
     * 用户头像列表数据解析
     * @param dataString    请求返回的json串
     * @return list实体类对象
     */
    protected AdObject<UserAvatarVo> parseUserAvatars(String dataString){
        AdObject<UserAvatarVo> userAvatars = null;
        try {
            // Any parse failure is printed and null is returned.
            userAvatars = new Gson().fromJson(dataString, new TypeToken<AdObject<UserAvatarVo>>(){}.getType());
        }catch (Exception e){
            e.printStackTrace();
        }
        return userAvatars;
    }

    public UserAvatarListRequest refresh() {
        // Sends reqtype=1, while loadMore sends 0; both rebuild the whole URL from the stored
        // fields.
        this.buildUrl(1);
        return this;
    }
    public UserAvatarListRequest loadMore() {
        this.buildUrl(0);
        return this;
    }

    /**
     * 拼装请求参数
     *
     * @param reqtype 是否刷新 0不刷新 1刷新
     *
     */
    private void buildUrl(int reqtype) {
        // Example: goods id g1, time 100 and loadMore give
        // ...?reqtype=0&latesttime=100&size=10&goods_id=g1.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(ApiEndpoints.getInstance().getLikedUsersUrl());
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
        urlBuilder.append("goods_id=");
        urlBuilder.append(goodsId);

        setUrl(urlBuilder.toString());
    }

}
