/*
 * Declares home-page, feed and ad loaders. Most share the paging arguments reqType, userId,
 * latestTime and page and deliver results through DataCallback. ApiManager serves it as a
 * HomeRepositoryImpl, which clearAllApis leaves in place.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.framework.model.TypeObject;

/**
 * Description 首页相关api
 */
public interface HomeApi {
    void loadHome(int reqType, int userId, long latestTime, int page, DataCallback<HomeVo> dataCallback);

    /**
     * url and key are Strings. The remaining paging arguments match getHomeSection.
     */
    void loadDataList(String url, int reqType, int userId, long latestTime, int page, String key, DataCallback<HomeVo> dataCallback);

    /**
     * Deprecated. It takes a url like fetchAds but yields TypeObject ads.
     */
    @Deprecated
    void getTypeAd(String url, int reqType, int page, DataCallback<AdObject<TypeObject>> dataCallback);

    /**
     * The only loader here that is not deprecated and returns an AdObject; it takes no reqType.
     */
    void fetchAds(String url, int page, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    /**
     * getHomeSection, getHomeTab and loadHome share the parameter list (reqType, userId,
     * latestTime, page).
     */
    void getHomeSection(int reqType, int userId, long latestTime, int page, DataCallback<HomeVo> dataCallback);

    /**
     * Deprecated. Its result type and url and page arguments match fetchAds, plus a reqType.
     */
    @Deprecated
    void getGoodsAdLegacy(String url, int reqType, int page, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void getHomeTab(int reqType, int userId, long latestTime, int page, DataCallback<HomeVo> dataCallback);

    /**
     * Same parameter list as loadHome and getHomeTab.
     */
    void loadDiscoveryFeeds(int reqType, int userId, long latestTime, int page, DataCallback<HomeVo> dataCallback);
}
