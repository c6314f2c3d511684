package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.BannerGoodsInfoVo;
import com.talbenex.xianmao.framework.model.BrandItem;
import com.talbenex.framework.model.BrandListVo;
import com.talbenex.xianmao.framework.model.Category;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.GoodsDetailVo;
import com.talbenex.xianmao.framework.model.GoodsEditableInfo;
import com.talbenex.xianmao.framework.model.GoodsFitting;
import com.talbenex.xianmao.framework.model.GoodsInfoVo;
import com.talbenex.xianmao.framework.model.HomeVo;
import com.talbenex.xianmao.framework.model.PublishCheckVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.UserAvatarVo;
import com.talbenex.framework.model.publish.PublishGoodsResult;

import java.util.List;

/**
 * Description 商品、分类、订单等相关操作
 */
public interface ProductApi {
    /**
     * Takes accountType and matching. getSoldOrders takes cardType instead and orders its
     * arguments differently.
     */
    void getOrderList(int accountType, int matching, int repairing, int tradeStatus, long id, int ad, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    void getSoldOrders(int cardType, int tradeStatus, int repairing, long id, int ad, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    /**
     * minPrice is an int, while maxPrice is a String placed just before the callback.
     */
    void getPublishedGoods(int categoryId, int minPrice, int status, long id, int ad, String maxPrice, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * listGoodsInfoAds and listGoodsBasicAds share their leading arguments. The basic variant adds
     * a flag String and yields GoodsBasicInfo.
     */
    void getShopGoods(int ad, int channel, long id, int ctype, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void getUserGoods(int ad, int channel, long id, int ctype, String flag, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * Deprecated, and it uses its own parameter set (gitPos, count, code).
     */
    @Deprecated
    void getSoldOrders(int gitPos, int count, long code, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    /**
     * The second argument is named unused in the interface.
     */
    void getUserBrands(int configId, int unused, DataCallback<List<BrandItem>> dataCallback);

    /**
     * Here pre is a long, and min is an int.
     */
    void loadLikedGoods(int count, long pre, int min, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * minPrice is a String while priceMax is an int, the reverse of listGoodsAdsByKeyword.
     */
    void searchUserGoods(int configId, long categoryId, String minPrice, int priceMax, int status, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    void getCategories(int appId, DataCallback<List<Category>> dataCallback);

    /**
     * publishGoods takes an isAnonymous flag. publishGoodsDraft does not.
     */
    void publishGoods(int userId, GoodsEditableInfo goodsEditableInfo, int isAnonymous, DataCallback<PublishGoodsResult> dataCallback);

    void publishGoodsDraft(int userId, GoodsEditableInfo goodsEditableInfo, DataCallback<PublishGoodsResult> dataCallback);

    void likeGoods(int count, String created, int userId, DataCallback<Integer> dataCallback);

    /**
     * Description  获取商品详细
     * @param dataCallback
     */
    void getGoodsDetail(int brandCode, String posCode, DataCallback<GoodsDetailVo> dataCallback);

    @Deprecated
    void getHomeLegacy(DataCallback<HomeVo> dataCallback);

    /**
     * Deletes one goodsId. removeGoods below takes a list.
     */
    void saleAgain(String goodsId, int list, DataCallback<Void> dataCallback);

    void getWantUsers(String configId, long version, DataCallback<AdObject<UserAvatarVo>> dataCallback);

    void getGoodsCount(String goodsId, DataCallback<Integer> dataCallback);

    /**
     * ctype is a long here but an int in listGoodsInfoAds.
     */
    void searchGoods(List<FilterParam> filterParams, int configId, String seq, int mCategoryId, int status, long ctype, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void removeGoods(List<String> list, DataCallback<Void> dataCallback);

    void getFilters(List<FilterParam> filterParams, String Id, int mCategoryId, DataCallback<FilterVo> dataCallback);

    /**
     * The boolean banner comes first, before the paging int.
     */
    void getTagGoods(boolean banner, int ad, String configId, List<FilterParam> filterParams, DataCallback<AdObject<BannerGoodsInfoVo>> dataCallback);

    void listOrderAdsByUser(int cardType, int repairing, long id, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    void loadMoreLikedGoods(int ad, long ctype, int min, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    void checkPublish(int userId, DataCallback<PublishCheckVo> dataCallback);

    /**
     * Same as getEditableGoodsByKey, plus isShow.
     */
    void getRecoveryEditableInfo(int brandCode, String posCode, int isShow, DataCallback<GoodsEditableInfo> dataCallback);

    void getEditableGoodsByKey(int brandCode, String posCode, DataCallback<GoodsEditableInfo> dataCallback);

    void getBrandList(DataCallback<BrandListVo> dataCallback);

    void getMoreWantUsers(String configId, long version, DataCallback<AdObject<UserAvatarVo>> dataCallback);

    /**
     * Takes a String goodsId and yields a Long through the callback.
     */
    void refreshGoods(String goodsId, DataCallback<Long> dataCallback);

    /**
     * Takes a list of ids and yields a list of String ids.
     */
    void uploadPictures(List<String> list, DataCallback<List<String>> dataCallback);

    void getReleasedGoods(int cardType, long id, int min, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * Deprecated.
     */
    @Deprecated
    void countGoodsLegacy(int count, String created, DataCallback<Integer> dataCallback);

    void getGoodsFittings(String configId, DataCallback<List<GoodsFitting>> dataCallback);

    /**
     * Deprecated. countGoodsNew has the identical signature, so calls compile against either one.
     */
    @Deprecated
    void countGoodsOld(int configId, String mCategoryId, DataCallback<Integer> dataCallback);

    void updateSaleStatus(int configId, String mCategoryId, DataCallback<Integer> dataCallback);
}
