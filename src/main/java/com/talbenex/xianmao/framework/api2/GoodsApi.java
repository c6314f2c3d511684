/*
 * Declares goods operations that combine a locally held cache, read synchronously, with
 * asynchronous loads and cart changes that report through DataCallback. ApiManager serves it as a
 * GoodsRepositoryImpl.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;

import java.util.List;

/**
 * Description 商品相关api
 */
public interface GoodsApi {
    List<GoodsBasicInfo> listCachedGoods();

    GoodsBasicInfo getGoodsBasicInfo(String goodsId);

    void loadGoods(DataCallback<List<GoodsBasicInfo>> dataCallback);

    void removeGoods(GoodsBasicInfo goodsBasicInfo);

    void addToCart(String goodsId, DataCallback<Void> dataCallback, GoodsInfoVo basicInfoVo);

    void deleteShopCartGoods(List<String> goodsIds, DataCallback<Integer> dataCallback);

    List<GoodsBasicInfo> getCachedGoods();

    /**
     * ApiManager.resetAllApis calls this first, before re-listing addresses.
     */
    void clearGoods();

    void resetGoodsCache();
}
