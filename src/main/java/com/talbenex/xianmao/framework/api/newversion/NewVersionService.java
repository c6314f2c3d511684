/*
 * Exposes the shop endpoints of ShopApi as Observables. Each method builds a ShopApi proxy through
 * ServiceFactory, calls one endpoint and wraps the result with RxUtils.applySchedulers, emitting
 * the endpoint's bean type unchanged. Methods that take a params object first serialize it with a
 * fresh Gson into a JSON request body; the rest pass primitive or string arguments straight
 * through. The class keeps no state, so calls may be made in any order and each returned
 * Observable is independent.
 */
package com.talbenex.xianmao.framework.api.newversion;

import com.talbenex.api.ServiceFactory;
import com.talbenex.net.json.JsonRequestBody;
import com.talbenex.xianmao.framework.callback.RxUtils;
import com.talbenex.xianmao.framework.model.base.BaseBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandGroupBean;
import com.talbenex.xianmao.framework.model.newversion.brand.BrandListBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryGroupBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryListBean;
import com.talbenex.xianmao.framework.model.newversion.category.CategoryTreeBean;
import com.talbenex.xianmao.framework.model.newversion.goods.BaseGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ChangePriceParams;
import com.talbenex.xianmao.framework.model.newversion.goods.GoodsDetailInfo;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.LikeNumBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendShopListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.RecommendShopParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveNewListBean;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveParams;
import com.talbenex.xianmao.framework.model.newversion.goods.ReserveResultBean;
import com.talbenex.xianmao.framework.model.newversion.home.HistoryThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeBannerBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeRecoConfigBean;
import com.talbenex.xianmao.framework.model.newversion.home.HomeThemeConfigBean;
import com.talbenex.xianmao.framework.model.newversion.order.CreateOrderParams;
import com.talbenex.xianmao.framework.model.newversion.order.NewCreateOrderBean;
import com.talbenex.xianmao.framework.model.newversion.order.NewOrderListBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderBaseBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderCountBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderDetailBean;
import com.talbenex.xianmao.framework.model.newversion.order.OrderIdParams;
import com.talbenex.xianmao.framework.model.newversion.order.OrderLogisticsBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderInfo;
import com.talbenex.xianmao.framework.model.newversion.pay.PayOrderParams;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayBean;
import com.talbenex.xianmao.framework.model.newversion.pay.PayWayParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ApplyReturnGoodsBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnExpressParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnGoodsDetailBean;
import com.talbenex.xianmao.framework.model.newversion.returngoods.ReturnGoodsDetailParams;
import com.talbenex.xianmao.framework.model.newversion.returngoods.StupidApplyReturnGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.sale.ChangePriceBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionDetailBean;
import com.talbenex.xianmao.framework.model.newversion.sale.CommissionGoodsListBean;
import com.talbenex.xianmao.framework.model.newversion.sale.SaleDealParams;
import com.talbenex.xianmao.framework.model.newversion.sale.StupidCommissionGoodsParams;
import com.talbenex.xianmao.framework.model.newversion.search.BaseFilterParams;
import com.talbenex.xianmao.framework.model.newversion.search.SearchResultBean;
import com.talbenex.xianmao.framework.model.newversion.shopcart.ShopCartBean;
import com.talbenex.xianmao.framework.model.newversion.statistics.StatisticsParams;
import com.talbenex.xianmao.framework.model.newversion.sys.QrCodeBean;
import com.talbenex.xianmao.framework.model.newversion.sys.SystermDictList;
import com.talbenex.xianmao.framework.model.newversion.user.UserConfigBean;
import com.talbenex.xianmao.framework.model.newversion.user.UserConfigParams;
import com.google.gson.Gson;

import java.util.List;

import rx.Observable;

/**
 * Has no fields, so one instance can be shared or a new one made per call, since every method
 * creates its own ShopApi proxy.
 */
public class NewVersionService {

    /**
     * 首页 获取banner数据
     *
     * @return
     */
    public Observable<HomeBannerBean> getHomeBanner() {
        // Takes no arguments and does no unwrapping: the bean emitted by ShopApi.getHomeBanner is
        // passed on as it is.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getHomeBanner());
    }

    /**
     * 首页 获取推荐位数据
     *
     * @return
     */
    public Observable<HomeRecoConfigBean> getHomeRecoConfig() {
        // Same shape as getHomeBanner, reading from ShopApi.getHomeRecoConfig.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getHomeRecoConfig());
    }

    /**
     * 首页 获取本期主题数据
     *
     * @return
     */
    public Observable<HomeThemeConfigBean> getHomeThemeConfig() {
        // Same shape as getHomeBanner, reading from ShopApi.getHomeThemeConfig.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getHomeThemeConfig());
    }

    /**
     * 首页瀑布流，历史主题
     *
     * @return
     */
    public Observable<HistoryThemeConfigBean> getHistoryThemeConfig(int page, int size) {
        // page and size go to ShopApi.getHistoryThemeConfig unchecked; this method sets no default
        // and no lower bound.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getHistoryThemeConfig(page, size));
    }

    /**
     * 获取分类组
     *
     * @return
     */
    public Observable<CategoryGroupBean> getCategoryGroup() {
        // Calls ShopApi.getCategoryGroups with no filter argument.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getCategoryGroups());
    }

    /**
     * 获取品牌组
     *
     * @return
     */
    public Observable<BrandGroupBean> getBrandGroup() {
        // Calls ShopApi.getBrandGroups with no filter argument.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getBrandGroups());
    }

    /**
     * 根据父类获取分类组
     *
     * @param brandId
     * @return
     */
    public Observable<CategoryListBean> getCategoryList(String brandId) {
        // brandId is passed through as one string, and nothing here splits or validates it.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getSpecifiedParentCategories(brandId));
    }

    /**
     * 根据分类获取品牌组
     *
     * @param categoryId
     * @return
     */
    public Observable<BrandListBean> getBrandList(String categoryId) {
        // categoryId is passed through as one string, and nothing here splits or validates it.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getSpecifiedBrands(categoryId));
    }

    /**
     * 商品搜索，有筛选条件参数
     *
     * @param page
     * @param size
     * @param query
     * @param paramsList
     * @return
     */
    public Observable<SearchResultBean> searchGoods(int page, int size, String query, List<BaseFilterParams> paramsList) {
        // The whole filter list becomes one JSON array string. A null list becomes the text
        // "null", and an empty list becomes "[]".
        String param = new Gson().toJson(paramsList);
        // Unlike the params-object methods, the filter JSON goes as an ordinary argument next to
        // page, size and query, not as a request body.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).searchGoods(page, size, query, param));
    }

    /**
     * 获取系统分类数据
     *
     * @return
     */
    public Observable<CategoryTreeBean> getCategoryTree() {
        // Calls ShopApi.getCategoryTree with no arguments.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getCategoryTree());
    }

    /**
     * 委托卖货
     *
     * @param params
     * @return
     */
    public Observable<BaseBean> getCommissionGoods(StupidCommissionGoodsParams params) {
        // Gson serializes StupidCommissionGoodsParams field by field, and the JSON is sent as the
        // body of ShopApi.saveConsignment.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).saveConsignment(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 商品列表搜索
     *
     * @param page
     * @param size
     * @param query
     * @return
     */
    public Observable<CommissionGoodsListBean> getCommissionGoodsList(int page, int size, String query) {
        // query goes to ShopApi.findCommissionGoods along with page and size; nothing here trims
        // or checks it.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).findCommissionGoods(page, size, query));
    }

    /**
     * 同意卖货
     *
     * @param params
     * @return
     */
    public Observable<BaseBean> dealSale(SaleDealParams params) {
        // Sends SaleDealParams as JSON to ShopApi.dealConsignment; getCommissionDetail sends the
        // same params type to a different endpoint.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).dealConsignment(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 根据字典类型获取数据
     *
     * @param dictType
     * @return
     */
    public Observable<SystermDictList> getSystemDictList(String dictType) {
        // dictType selects which list ShopApi.getDictList returns, and it is passed on unchecked.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getDictList(dictType));
    }

    /**
     * 通过 id 获取卖货 item
     *
     * @param params
     * @return
     */
    public Observable<CommissionDetailBean> getCommissionDetail(SaleDealParams params) {
        // Reuses SaleDealParams as the lookup, serialized as JSON for ShopApi.getConsignmentById.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getConsignmentById(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * Sends a price change as JSON to ShopApi.addPriceChange and emits the ChangePriceBean from
     * the response.
     */
    public Observable<ChangePriceBean> changePrice(ChangePriceParams params) {
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).addPriceChange(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 喜欢商品
     *
     * @param params
     * @return
     */
    public Observable<LikeNumBean> likeGoods(BaseGoodsParams params) {
        // A single endpoint, ShopApi.likeOrUnlike, serves both directions. This method does not
        // choose between like and unlike; it only serializes params and emits LikeNumBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).likeOrUnlike(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 喜欢商品列表
     *
     * @param page
     * @param size
     * @return
     */
    public Observable<LikeGoodsListBean> getLikeGoodsList(int page, int size) {
        // page and size go to ShopApi.findLikeGoods unchanged.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).findLikeGoods(page, size));
    }

    /**
     * 获取商品详情
     *
     * @param adcode
     * @return
     */
    public Observable<GoodsDetailInfo> getGoodsDetail(String adcode) {
        // adcode is passed as the lookup key for ShopApi.getGoodsDetail.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getGoodsDetail(adcode));
    }

    /**
     * 推荐商品列表
     *
     * @param params
     * @return
     */
    public Observable<RecommendShopListBean> getRecommendShopList(RecommendShopParams params) {
        // Sends RecommendShopParams as JSON to ShopApi.searchShopGoods.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).searchShopGoods(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 推荐商品信息
     *
     * @param adcode 商品通用编码
     * @return
     */
    public Observable<RecommendNewListBean> getRecommendNewList(String adcode) {
        // Passes adcode to ShopApi.getAdviserGoods and emits RecommendNewListBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getAdviserGoods(adcode));
    }

    /**
     * 预约商品列表
     *
     * @param page
     * @param size
     * @return
     */
    public Observable<ReserveListBean> getReserveList(int page, int size) {
        // Pages through ShopApi.findReserves with the given page and size.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).findReserves(page, size));
    }

    /**
     * 最新商品列表
     *
     * @param page
     * @param size
     * @return
     */
    public Observable<ReserveNewListBean> getReserveNewList(int page, int size) {
        // Takes the same paging arguments as getReserveList but calls ShopApi.findReserveNews and
        // emits a different bean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).findReserveNews(page, size));
    }

    /**
     * 预约商品
     *
     * @param params
     * @return
     */
    public Observable<ReserveResultBean> reserveGoods(ReserveParams params) {
        // Like likeGoods, a single endpoint, ShopApi.reserveOrUnreserve, handles both directions,
        // and which one happens is not decided here.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).reserveOrUnreserve(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取购物车数据
     *
     * @return
     */
    public Observable<ShopCartBean> getShopCart() {
        // Calls ShopApi.getShopCartGoods with no arguments.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getShopCartGoods());
    }

    /**
     * 获取用户个人配置
     *
     * @return
     */
    public Observable<UserConfigBean> getUserConfig() {
        // Reads the current configuration; updateUserConfig emits the same bean type after a
        // write.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getUserConfig());
    }

    /**
     * 修改用户个人配置
     *
     * @param params
     * @return
     */
    public Observable<UserConfigBean> updateUserConfig(UserConfigParams params) {
        // Sends UserConfigParams as JSON to ShopApi.setUserConfig, and the emitted UserConfigBean
        // comes from that response.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).setUserConfig(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 创建订单
     *
     * @param params
     * @return
     */
    public Observable<NewCreateOrderBean> createOrder(CreateOrderParams params) {
        // Sends CreateOrderParams as JSON to ShopApi.createOrder.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).createOrder(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取支付方式
     *
     * @param params
     * @return
     */
    public Observable<PayWayBean> getPayWay(PayWayParams params) {
        // Sends PayWayParams as JSON to ShopApi.getPayWays.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getPayWays(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 支付订单
     *
     * @param params
     * @return
     */
    public Observable<PayOrderInfo> getPayOrderInfo(PayOrderParams params) {
        // Sends PayOrderParams to ShopApi.payNow. payOrder takes the same params and result types
        // but calls ShopApi.gradedPay, so the endpoint depends only on which of the two methods
        // the caller uses.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).payNow(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 支付提交
     *
     * @param params
     * @return
     */
    public Observable<PayOrderInfo> payOrder(PayOrderParams params) {
        // Uses the same params and bean as getPayOrderInfo, but the request goes to
        // ShopApi.gradedPay.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).gradedPay(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取订单列表
     *
     * @param page
     * @param size
     * @param state
     * @return
     */
    public Observable<NewOrderListBean> getOrderList(int page, int size, String state) {
        // state goes to ShopApi.findOrders as a string, alongside page and size.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).findOrders(page, size, state));
    }

    /**
     * 取消订单
     *
     * @param params
     * @return
     */
    public Observable<OrderBaseBean> queryOrder(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.cancelOrder.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).cancelOrder(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 删除订单
     *
     * @param params
     * @return
     */
    public Observable<OrderBaseBean> closeOrder(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.deleteOrder.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).deleteOrder(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 确定收货
     *
     * @param params
     * @return
     */
    public Observable<OrderBaseBean> confirmOrder(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.confirmReceipt.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).confirmReceipt(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取订单详情
     *
     * @param params
     * @return
     */
    public Observable<OrderDetailBean> getOrderDetail(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.getOrderDetail and emits OrderDetailBean, not
        // OrderBaseBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getOrderDetail(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 查询订单
     *
     * @param params
     * @return
     */
    public Observable<OrderBaseBean> deleteOrder(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.getOrderBase; the ShopApi.deleteOrder endpoint is
        // reached through closeOrder.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getOrderBase(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 提醒发货
     *
     * @param params
     * @return
     */
    public Observable<OrderBaseBean> remindShipment(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.remindDelivery.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).remindDelivery(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 查询物流信息
     *
     * @param params
     * @return
     */
    public Observable<OrderLogisticsBean> getOrderLogistics(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.getOrderExpress and emits OrderLogisticsBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getOrderExpress(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 申请退货
     *
     * @param params
     * @return
     */
    public Observable<ApplyReturnGoodsBean> applyReturnGoods(StupidApplyReturnGoodsParams params) {
        // Sends StupidApplyReturnGoodsParams as JSON to ShopApi.initiateReturn.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).initiateReturn(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取退货详情数据
     *
     * @param params
     * @return
     */
    public Observable<ReturnGoodsDetailBean> getReturnGoodsDetail(ReturnGoodsDetailParams params) {
        // Sends ReturnGoodsDetailParams as JSON to ShopApi.getReturnDetail.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getReturnDetail(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 取消申请订单
     *
     * @param params
     * @return
     */
    public Observable<BaseBean> cancelReturnGoods(OrderIdParams params) {
        // Reuses OrderIdParams, so ShopApi.cancelReturn receives an order id rather than a
        // separate return id.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).cancelReturn(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 提交退货物流情况
     *
     * @param params
     * @return
     */
    public Observable<BaseBean> submitReturnExpress(ReturnExpressParams params) {
        // Sends ReturnExpressParams as JSON to ShopApi.sendReturnExpress, and only a BaseBean
        // comes back.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).sendReturnExpress(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取各种状态的订单数量
     *
     * @return
     */
    public Observable<OrderCountBean> getOrderCount() {
        // Calls ShopApi.getOrderCount with no arguments.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getOrderCount());
    }

    /**
     * 提交统计数据
     *
     * @param params
     * @return
     */
    public Observable<BaseBean> reportStatistics(StatisticsParams params){
        // Sends StatisticsParams as JSON to ShopApi.addStatistics, and a BaseBean comes back.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).addStatistics(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取退款状态信息
     *
     * @return
     */
    public Observable<OrderBaseBean> getOrderState(OrderIdParams params) {
        // Sends the order id JSON to ShopApi.refundOrder and emits OrderBaseBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).refundOrder(JsonRequestBody.createJsonBody(new Gson().toJson(params))));
    }

    /**
     * 获取二维码数据
     *
     * @return
     */
    public Observable<QrCodeBean> getQrCode(String media_id){
        // media_id goes to ShopApi.getRedirectUrl, and its response is emitted as a QrCodeBean.
        return RxUtils.applySchedulers(ServiceFactory.create(ShopApi.class).getRedirectUrl(media_id));
    }
}
