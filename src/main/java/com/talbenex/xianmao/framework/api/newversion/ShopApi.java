/*
 * Declares the Retrofit endpoints for the shop: home configuration, brands and categories, search,
 * goods detail, likes, reservations, consignments, orders, payment, returns and user settings.
 * Each method maps one HTTP GET or POST path to an RxJava 1 Observable of a response bean, so no
 * request is sent until the Observable is subscribed. Arguments reach the server in two ways:
 * @Query values are URL-encoded into the query string, while @Body takes a RequestBody the caller
 * has already built, so its format and fields are decided outside this interface. Paged calls such
 * as searchGoods and findOrders take page and size as separate ints. The interface does nothing
 * alone; Retrofit must build it with an RxJava call adapter and a converter for the bean types.
 */
package com.talbenex.xianmao.framework.api.newversion;

import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandGroupBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandListBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryGroupBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryListBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryTreeBean;
import com.talbenex.xianmao.framework.model.newversion.goods.GoodsDetailInfo;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendShopListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.home.HistoryThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeBannerBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.order.NewCreateOrderBean;
import com.talbenex.xianmao.framework.model.newversion.order.NewOrderListBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderBaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderCountBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderDetailBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnGoodsBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnGoodsDetailBean;
import com.talbenex.xianmao.framework.model.newversion.sale.ChangePriceBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionDetailBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.framework.model.newversion.shopcart.ShopCartBean;
import com.talbenex.xianmao.framework.model.newversion.sys.QrCodeBean;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.framework.model.newversion.user.UserConfigBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every path starts with a slash, which Retrofit resolves against the host root of the base URL
 * and drops any path segment the base URL carries. A base URL ending in a path prefix therefore
 * has no effect on these calls.
 */
public interface ShopApi {

    /**
     * 获取首页banner数据
     */
    @GET("/home/config/getHomeBannerConfig")
    Observable<HomeBannerBean> getHomeBanner();

    /***
     * 获取首页“新品上架模块配置”
     */
    @GET("/home/config/getHomeRecoConfig")
    Observable<HomeRecoConfigBean> getHomeRecoConfig();

    /**
     * 获取品牌分组数据
     */
    @GET("/brand/group/groupList")
    Observable<BrandGroupBean> getBrandGroups();

    /**
     * Sends no page or size query, unlike the other paged calls here, so the server's defaults
     * decide which page of groups comes back.
     */
    @GET("/category/group/findPage")
    Observable<CategoryGroupBean> getCategoryGroups();

    /**
     * 获取分类树
     */
    @GET("/category/get_tree")
    Observable<CategoryTreeBean> getCategoryTree();

    /***
     * 获取 频道下的所有品牌
     * @param cate_id 目录系统id
     */
    @GET("/brand/get_specified")
    Observable<BrandListBean> getSpecifiedBrands(@Query("cate_id") String cate_id);

    /**
     * 获取 频道下所有品牌子类
     */
    @GET("/category/get_specified_parent_category")
    Observable<CategoryListBean> getSpecifiedParentCategories(@Query("brand_id") String brand_id);

    /***
     * 搜索商品列表
     *
     * @param page cpage
     * @param size csize
     * @param keywords keywords 搜索关键字
     * @param params 搜索参数
     */
    @GET("/search/list")
    Observable<SearchResultBean> searchGoods(@Query("page") int page, @Query("size") int size,
                                      @Query("keywords") String keywords, @Query("params") String params);

    /***
     * 获取“大家都在看” 数据
     */
    @GET("/recommend/adviser_goods")
    Observable<RecommendNewListBean> getAdviserGoods(@Query("goodsSn") String goodsSn);

    /***
     * 获取PC商城的推荐商品数据
     */
    @POST("/pcmall/search/list")
    Observable<RecommendShopListBean> searchShopGoods(@Body RequestBody body);


    /**
     * 格子铺 - 获取主题配置
     */
    @GET("/home/config/getHomeThemeConfig")
    Observable<HomeThemeConfigBean> getHomeThemeConfig();

    /**
     * 格子铺 - 分页获取历史主题列表
     * @param page cpage
     * @param size csize
     */
    @GET("/home/config/getHistoryThemeConfig")
    Observable<HistoryThemeConfigBean> getHistoryThemeConfig(@Query("page") int page, @Query("size") int size);

    /**
     * 通过id获取商品详情
     * @param goods_id 商品system id
     */
    @GET("/goods/get_detail")
    Observable<GoodsDetailInfo> getGoodsDetail(@Query("goods_id") String goods_id);

    /***
     * 点赞、取消赞
     */
    @POST("/goods/like/likeOrUnlike")
    Observable<LikeNumBean> likeOrUnlike(@Body RequestBody map);

    /**
     * Takes no arguments, so nothing in the call itself selects a cart; the request carries only
     * the path and whatever the shared client adds.
     */
    @GET("/shopping_cart/get_goods_list")
    Observable<ShopCartBean> getShopCartGoods();

    @POST("/sys/getDictList")
    Observable<SystermDictList> getDictList(@Query("type") String type);

    /**
     * The code is URL-encoded into the query string as given, and a null code makes Retrofit leave
     * the parameter out of the request entirely.
     */
    @GET("/code/getRedirectUrl")
    Observable<QrCodeBean> getRedirectUrl(@Query("code") String code);

    /**
     * 加入收藏数据
     */
    @POST("/goods/like/findPage")
    Observable<LikeGoodsListBean> findLikeGoods(@Query("page") int page, @Query("size") int size);

    /**
     * 预约数据
     */
    @GET("/reserve/find_page")
    Observable<ReserveListBean> findReserves(@Query("page") int page, @Query("size") int size);

    /**
     * 新预约列表
     */
    @GET("/reserve/findPage")
    Observable<ReserveNewListBean> findReserveNews(@Query("page") int page, @Query("size") int size);

    /**
     * 预约或是取消预约
     */
    @POST("/reserve/reserve_or_unreserve")
    Observable<ReserveResultBean> reserveOrUnreserve(@Body RequestBody body);

    /**
     * 寄卖商品列表
     */
    @POST("/consignment/v4/findPage")
    Observable<CommissionGoodsListBean> findCommissionGoods(@Query("page") int page, @Query("size") int size, @Query("appStatus") String appStatus);

    /**
     * 根据id查询
     */
    @POST("/consignment/v4/getById")
    Observable<CommissionDetailBean> getConsignmentById(@Body RequestBody body);

    //--------------------------------------订单相关 start--------------------------------------

    /**
     * 订单列表
     */
    @GET("/order/v4/findPage")
    Observable<NewOrderListBean> findOrders(@Query("page") int page, @Query("size") int size, @Query("appStatus") String appStatus);

    @POST("/order/v4/createOrder")
    Observable<NewCreateOrderBean> createOrder(@Body RequestBody body);

    /**
     * 获取支持的支付方式
     */
    @POST("/order/v4/getPayWays")
    Observable<PayWayBean> getPayWays(@Body RequestBody body);

    /***
     * 即时付支付
     */
    @POST("/order/v4/payNow")
    Observable<PayOrderInfo> payNow(@Body RequestBody body);

    /***
     * 以价换期支付
     */
    @POST("/order/v4/gradedPay")
    Observable<PayOrderInfo> gradedPay(@Body RequestBody body);

    /***
     * 获取订单各个状态的数量
     */
    @POST("/order/v4/getCount")
    Observable<OrderCountBean> getOrderCount();

    /**
     * 取消订单
     */
    @POST("/order/v4/cancelOrder")
    Observable<OrderBaseBean> cancelOrder(@Body RequestBody body);

    /**
     * 删除订单
     */
    @POST("/order/v4/deleteOrder")
    Observable<OrderBaseBean> deleteOrder(@Body RequestBody body);

    /**
     * 确认签收
     */
    @POST("/order/v4/confirmReceipt")
    Observable<OrderBaseBean> confirmReceipt(@Body RequestBody body);

    /***
     * 订单详情
     */
    @POST("/order/v4/getDetail")
    Observable<OrderDetailBean> getOrderDetail(@Body RequestBody body);

    /***
     * 订单基本信息
     */
    @POST("/order/v4/getBase")
    Observable<OrderBaseBean> getOrderBase(@Body RequestBody body);

    /***
     * 提醒发货
     */
    @POST("/order/v4/remindDelivery")
    Observable<OrderBaseBean> remindDelivery(@Body RequestBody body);

    /**
     * 查询订单物流信息
     */
    @POST("/order/v4/getOrderExpress")
    Observable<OrderLogisticsBean> getOrderExpress(@Body RequestBody body);

    //--------------------------------------订单相关 end--------------------------------------

    //--------------------------------------订单退货、换货相关 start--------------------------------------

    /**
     * 申请退/换货
     */
    @POST("/order/v4/return/initiateReturnRequest")
    Observable<ApplyReturnGoodsBean> initiateReturn(@Body RequestBody body);

    /**
     * 获取退/换货详情
     */
    @POST("/order/v4/return/getDetail")
    Observable<ReturnGoodsDetailBean> getReturnDetail(@Body RequestBody  body);

    /**
     * 取消退/换货
     */
    @POST("/order/v4/return/cancel")
    Observable<BaseBean> cancelReturn(@Body RequestBody  body);

    /**
     * 提交寄送物流信息
     */
    @POST("/order/v4/return/sendExpress")
    Observable<BaseBean> sendReturnExpress(@Body RequestBody  body);

    //--------------------------------------订单退货、换货相关 end--------------------------------------

    /**
     * 提交埋点数据
     */
    @POST("/platform/add_v4_statistics")
    Observable<BaseBean> addStatistics(@Body RequestBody  body);

    /**
     * 获取用户相关的设置
     */
    @POST("/user/config/getUserConfig")
    Observable<UserConfigBean> getUserConfig();

    /**
     * 设置用户相关的设置
     */
    @POST("/user/config/setUserConfig")
    Observable<UserConfigBean> setUserConfig(@Body RequestBody body);

    /**
     * Returns its own ChangePriceBean type rather than the BaseBean used by the consignment writes
     * that follow, so the caller gets a distinct reply type to read.
     */
    @POST("/goods/priceChange/add")
    Observable<ChangePriceBean> addPriceChange(@Body RequestBody body);

    /**
     * Only a BaseBean is parsed from the reply; everything the server needs to act on comes from
     * the caller's RequestBody.
     */
    @POST("/consignment/v4/deal")
    Observable<BaseBean> dealConsignment(@Body RequestBody body);

    /**
     * Shares the /consignment/v4 path prefix with the list and detail calls above, but posts a
     * caller-built body and reads back only a BaseBean.
     */
    @POST("/consignment/v4/save")
    Observable<BaseBean> saveConsignment(@Body RequestBody body);

    /**
     * 订单退款
     */
    @POST("/order/v4/refund")
    Observable<OrderBaseBean> refundOrder(@Body RequestBody body);

}
