package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.TypeObject;

/**
 * Description 首页相关api
 */
public interface HomeApi {
    /**
     * ApiManager keeps one HomeApi across clearAllApis, so implementations outlive other API
     * instances.
     */
    void loadHome(int homeId, int version, long goodsId, int userId, DataCallback<HomeVo> dataCallback);

    /**
     * appId and timestamp are Strings. The remaining paging arguments match getHomeSection.
     */
    void loadDataList(String appId, int version, int idx, long goodsId, int status, String timestamp, DataCallback<HomeVo> dataCallback);

    @Deprecated
    void getTypeAd(String adKey, int type, int userId, DataCallback<AdObject<TypeObject>> dataCallback);

    void fetchAds(String adKey, int pre, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    /**
     * getHomeSection, getHomeTab and getHomeRecommend share the parameter list (version, idx,
     * goodsId, status).
     */
    void getHomeSection(int version, int idx, long goodsId, int status, DataCallback<HomeVo> dataCallback);

    /**
     * Deprecated, with the same parameters as getTypeAd.
     */
    @Deprecated
    void getGoodsAdLegacy(String adKey, int type, int userId, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void getHomeTab(int version, int idx, long goodsId, int status, DataCallback<HomeVo> dataCallback);

    void loadDiscoveryFeeds(int version, int idx, long goodsId, int status, DataCallback<HomeVo> dataCallback);
}
