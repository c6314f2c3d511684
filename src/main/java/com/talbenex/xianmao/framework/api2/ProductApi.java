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
     * Takes type and status. getSoldOrders takes only status and orders its arguments
     * differently.
     */
    void getOrderList(int type, int status, int loadType, int userId, long latestTime, int pageNo, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    void getSoldOrders(int status, int loadType, int userId, long latestTime, int pageNo, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    /**
     * keyword is a String placed just before the callback.
     */
    void getPublishedGoods(int status, int loadType, int userId, long latestTime, int pageNo, String keyword, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * getShopGoods and getUserGoods share their leading arguments. getUserGoods adds a keyword
     * String and yields GoodsBasicInfo.
     */
    void getShopGoods(int loadType, int userId, long latestTime, int pageNo, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void getUserGoods(int loadType, int userId, long latestTime, int pageNo, String keyword, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * Deprecated, and it uses its own parameter set (loadType, userId, latestTime).
     */
    @Deprecated
    void getSoldOrders(int loadType, int userId, long latestTime, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    void getUserBrands(int userId, int cateId, DataCallback<List<BrandItem>> dataCallback);

    /**
     * Here latestTime is a long, and pageNo is an int.
     */
    void loadLikedGoods(int userId, long latestTime, int pageNo, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * keyword sits between latestTime and pageNo here, while getUserGoods takes it last.
     */
    void searchUserGoods(int userId, long latestTime, String keyword, int pageNo, int loadType, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    void getCategories(int userId, DataCallback<List<Category>> dataCallback);

    /**
     * publishGoods takes a publishType. publishGoodsDraft does not.
     */
    void publishGoods(int userId, GoodsEditableInfo goodsEditableInfo, int publishType, DataCallback<PublishGoodsResult> dataCallback);

    void publishGoodsDraft(int userId, GoodsEditableInfo goodsEditableInfo, DataCallback<PublishGoodsResult> dataCallback);

    void likeGoods(int userId, String goodsId, int isLike, DataCallback<Integer> dataCallback);

    /**
     * Description  获取商品详细
     * @param dataCallback
     */
    void getGoodsDetail(int userId, String goodsId, DataCallback<GoodsDetailVo> dataCallback);

    @Deprecated
    void getHomeLegacy(DataCallback<HomeVo> dataCallback);

    /**
     * Takes a single goodsId together with the userId.
     */
    void saleAgain(String goodsId, int userId, DataCallback<Void> dataCallback);

    void getWantUsers(String goodsId, long latestTime, DataCallback<AdObject<UserAvatarVo>> dataCallback);

    void recordGoodsShare(String goodsId, DataCallback<Integer> dataCallback);

    /**
     * page comes before latestTime here, the reverse of getShopGoods.
     */
    void searchGoods(List<FilterParam> filterParams, int loadType, String keyword, int sellerId, int page, long latestTime, DataCallback<AdObject<GoodsInfoVo>> dataCallback);

    void applyConsignmentOrder(List<String> picPaths, DataCallback<Void> dataCallback);

    void getFilters(List<FilterParam> filterParams, String keyword, int sellerId, DataCallback<FilterVo> dataCallback);

    /**
     * The boolean isFirstLoad comes first, before the paging int.
     */
    void getTagGoods(boolean isFirstLoad, int page, String selectName, List<FilterParam> filterParams, DataCallback<AdObject<BannerGoodsInfoVo>> dataCallback);

    void listOrderAdsByUser(int loadType, int userId, long latestTime, DataCallback<AdObject<TradeOrderInfo>> dataCallback);

    void loadMoreLikedGoods(int userId, long latestTime, int pageNo, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    void checkPublish(int userId, DataCallback<PublishCheckVo> dataCallback);

    /**
     * Same as getEditableGoodsByKey, plus type.
     */
    void getRecoveryEditableInfo(int userId, String goodsId, int type, DataCallback<GoodsEditableInfo> dataCallback);

    void getEditableGoodsByKey(int userId, String goodsId, DataCallback<GoodsEditableInfo> dataCallback);

    void getBrandList(DataCallback<BrandListVo> dataCallback);

    void getMoreWantUsers(String goodsId, long latestTime, DataCallback<AdObject<UserAvatarVo>> dataCallback);

    /**
     * Takes a String goodsId and yields a Long through the callback.
     */
    void refreshGoods(String goodsId, DataCallback<Long> dataCallback);

    /**
     * Takes a list of picture paths and yields a list of Strings.
     */
    void uploadPictures(List<String> pictures, DataCallback<List<String>> dataCallback);

    void getReleasedGoods(int userId, long latestTime, int loadType, DataCallback<AdObject<GoodsBasicInfo>> dataCallback);

    /**
     * Deprecated.
     */
    @Deprecated
    void setGoodsOffSale(int userId, String goodsId, DataCallback<Integer> dataCallback);

    void getGoodsFittings(String goodsId, DataCallback<List<GoodsFitting>> dataCallback);

    /**
     * Deprecated. updateSaleStatus has the identical signature, so calls compile against either
     * one.
     */
    @Deprecated
    void setGoodsOnSale(int userId, String goodsId, DataCallback<Integer> dataCallback);

    void updateSaleStatus(int type, String goodsId, DataCallback<Integer> dataCallback);
}
