package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.ApplyVo;
import com.talbenex.xianmao.framework.model.BuyBackVo;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.talbenex.xianmao.framework.model.OrderDelayInfo;
import com.talbenex.xianmao.framework.model.PayParam;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.ProtocolVo;
import com.talbenex.framework.model.RefundTotalVo;
import com.talbenex.xianmao.framework.model.RemindDeliverVo;
import com.talbenex.framework.model.ReturnResultVo;
import com.talbenex.framework.model.ReturnStepVo;
import com.talbenex.xianmao.framework.model.TradeOrderDetailVo;
import com.talbenex.xianmao.framework.model.TradeOrderInfo;
import com.talbenex.framework.model.TradeOrderStatusVo;
import com.talbenex.xianmao.framework.model.trade.AddedValue;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;
import java.util.Map;

/**
 * Callback-based trade and payment operations.
 */
public interface TradeService {

    /**
     * 批量创建订单
     *
     * @param userId
     * @param orderIds
     * @param payWayId
     * @param bonusId
     * @param useRewardMoney
     * @param useAdmMoney
     * @param needAppraisal
     * @param callback
     */
    @Deprecated
    void createOrderBatch(int userId, List<String> orderIds, int payWayId, String bonusId,
                                 int useRewardMoney, int useAdmMoney, int needAppraisal, DataCallback<String> callback);

    /**
     * Deprecated. It takes the same argument list as createGoodsWechatPay but yields an order
     * string instead of a PayReq.
     */
    @Deprecated
    void createGoodsOrder(List<GoodsBasicInfo> goods, int payWayId, int addressId, String message,
                          String bonusId, int useRewardMoney, int useAdmMoney, int needAppraisal,
                          DataCallback<String> callback);

    /**
     * Deprecated. The callback receives a WeChat SDK PayReq rather than an order string.
     */
    @Deprecated
    void createGoodsWechatPay(List<GoodsBasicInfo> goods, int payWayId, int addressId, String message,
                              String bonusId, int useRewardMoney, int useAdmMoney, int needAppraisal,
                              DataCallback<PayReq> callback);

    void confirmRefund(String orderId, DataCallback<TradeOrderInfo> callback);

    void cancelRefund(String orderId, DataCallback<TradeOrderInfo> callback);

    /**
     * amount is a double, and decimal prices such as 0.1 are not exact in binary floating point.
     */
    void getPayWaysByAmount(double amount, DataCallback<List<PayWayVo>> callback);

    void confirmReceivedWithPassword(int userId, String orderId, String password, DataCallback<TradeOrderStatusVo> callback);

    void getPayWays(DataCallback<List<PayWayVo>> callback);

    void cancelOrder(String orderId, int userId, DataCallback<TradeOrderStatusVo> callback);

    /**
     * 延期确认收货. The number of days added comes back as a boxed Integer.
     */
    void delayConfirmReceipt(String orderId, DataCallback<Integer> callback);

    void applyRefund(String orderId, String reason, DataCallback<TradeOrderInfo> callback);

    void sendStatusError(String orderId, DataCallback<String> callback);

    void getGoodsLastOrder(String goodsSn, DataCallback<TradeOrderDetailVo> callback);

    /**
     * 删除订单
     *
     * @param orderId
     * @param userId
     * @param callback
     */
    void deleteOrder(final String orderId, final int userId, DataCallback<Void> callback);

    void getOrderDetail(String orderId, DataCallback<TradeOrderDetailVo> callback);

    /**
     * 获取非会员购买信息
     *
     * @param goodsId
     * @param latestDateline
     * @param page
     * @param direction
     * @param callback
     */
    void getSoldOrders(String goodsId, long latestDateline, int page, int direction, DataCallback<AdObject<TradeOrderDetailVo>> callback);

    /**
     * 获取订单延时确认收货信息
     *
     * @param orderId
     * @param callback
     */
    void getOrderDelayInfo(final String orderId, DataCallback<OrderDelayInfo> callback);

    /**
     * payType and payCardType are bare ints, and this interface declares no valid values for
     * them.
     */
    void recharge(int userId, int payType, double amount, int payCardType, DataCallback<Object> callback);

    /**
     * 获取退货信息
     *
     * @param orderId
     * @param callback
     */
    void getReturnSteps(String orderId, DataCallback<List<ReturnStepVo>> callback);

    void remindDeliver(int userId, String orderId, DataCallback<RemindDeliverVo> callback);

    /**
     * 删除商品
     *
     * @param userId
     * @param goodsId
     * @param callback
     */
    void deleteGoods(int userId, String goodsId, DataCallback<Void> callback);

    /**
     * 获取商品增值总价值
     *
     * @param goodsSnList
     * @param callback
     */
    void queryAddedValues(List<String> goodsSnList, DataCallback<Map<String, AddedValue>> callback);

    void getProtocol(int type, DataCallback<ProtocolVo> callback);

    /**
     * startPayment, generateOrder and pay all take a PayParam. generateOrder yields nothing. The
     * other two yield an untyped Object that the caller has to cast.
     */
    void startPayment(PayParam payParam, DataCallback<Object> callback);

    void setOrderRecipient(String orderId, MailInfoVo mailInfoVo, DataCallback<Void> callback);

    /**
     * 确认线下付款
     *
     * @param orderId
     * @param password
     * @param callback
     */
    void confirmOfflinePaid(String orderId, String password, DataCallback<Void> callback);

    /**
     * 修改订单金额
     *
     * @param orderId
     * @param price
     */
    void modifyPrice(String orderId, String goodsId, double price, DataCallback<Void> callback);

    void sendGoods(String orderId, MailInfoVo mailInfoVo, DataCallback<Void> callback);

    /**
     * 线下发货
     */
    void offlineDeliver(String orderId, DataCallback<Void> callback);

    void generateOrder(PayParam payParam, DataCallback<Void> callback);

    /**
     * 获取回购和以旧换新信息
     *
     * @param orderId
     * @param callback
     */
    void getBuyBackDetail(String orderId, DataCallback<BuyBackVo> callback);

    /**
     * 获取回购和以旧换新信息
     *
     * @param orderId
     * @param callback
     */
    void getReturnDetail(String orderId, DataCallback<BuyBackVo> callback);

    void getRefundList(String orderId, DataCallback<RefundTotalVo> callback);

    /**
     * Deprecated. It takes the same arguments as createOrderBatch, but the callback yields a
     * PayReq instead of a string.
     */
    @Deprecated
    void createWechatPayRequest(int userId, List<String> orderIds, int payWayId, String bonusId,
                                int useRewardMoney, int useAdmMoney, int needAppraisal, DataCallback<PayReq> callback);

    void submitApply(ApplyVo applyVo, DataCallback<ReturnResultVo> callback);

    void pay(PayParam payParam, DataCallback<Object> callback);

}
