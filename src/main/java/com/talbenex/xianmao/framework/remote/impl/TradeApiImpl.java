/*
 * Wraps each trade, payment, refund and return operation in a Volley request and hands it to the
 * shared RequestManager queue, so every method returns at once and reports later through its
 * DataCallback. Each success listener casts the parsed response to the type the callback expects
 * and forwards it, and each error listener passes the text VolleyErrorMessages builds from the
 * VolleyError to onException. Every listener first checks that the callback is non-null, so
 * callers may pass null to fire and forget. Three order and payment calls also prune the bought
 * goods from the goods api's cached list. The WeChat paths copy WeixinPayVo fields into a PayReq
 * for the WeChat SDK.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.TradeService;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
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
import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.framework.model.trade.AddedValue;
import com.talbenex.xianmao.framework.net.request.payment.AlipayUrlRequest;
import com.talbenex.xianmao.framework.net.request.payment.BuyBackDetailRequest;
import com.talbenex.xianmao.framework.net.request.payment.BuyBackInfoRequest;
import com.talbenex.xianmao.framework.net.request.payment.CancelOrderRequest;
import com.talbenex.xianmao.framework.net.request.payment.GenerateOrderRequest;
import com.talbenex.xianmao.framework.net.request.payment.GoodsLastOrderRequest;
import com.talbenex.xianmao.framework.net.request.payment.GoodsOrderFeedRequest;
import com.talbenex.xianmao.framework.net.request.payment.GoodsPayRequest;
import com.talbenex.xianmao.framework.net.request.payment.ModifyGoodsPriceRequest;
import com.talbenex.xianmao.framework.net.request.payment.MultiOrderPayRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderActionRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderDelayDaysRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderDelayRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderDetailRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderInfoRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderMailRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderPasswordRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderRawRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderStatusRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderStatusWithPasswordRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderSubmitRequest;
import com.talbenex.xianmao.framework.net.request.payment.OrderUserRequest;
import com.talbenex.xianmao.framework.net.request.payment.PayOrderIdsRequest;
import com.talbenex.xianmao.framework.net.request.payment.PayOrderParamRequest;
import com.talbenex.xianmao.framework.net.request.payment.PayParamRequest;
import com.talbenex.xianmao.framework.net.request.payment.PayWaysByAmountRequest;
import com.talbenex.xianmao.framework.net.request.payment.PayWaysRequest;
import com.talbenex.xianmao.framework.net.request.payment.ProtocolRequest;
import com.talbenex.xianmao.framework.net.request.payment.RefundTotalRequest;
import com.talbenex.xianmao.framework.net.request.payment.RemindDeliverRequest;
import com.talbenex.xianmao.framework.net.request.payment.RepurchaseApplyRequest;
import com.talbenex.xianmao.framework.net.request.payment.ReturnStepsRequest;
import com.talbenex.xianmao.framework.net.request.payment.SendMailRequest;
import com.talbenex.xianmao.framework.net.request.payment.TradeOrderInfoRequest;
import com.talbenex.xianmao.framework.net.request.payment.UnionPayRequest;
import com.talbenex.xianmao.framework.net.request.payment.UserGoodsRequest;
import com.talbenex.xianmao.framework.net.request.payment.ValueAddedServiceRequest;
import com.talbenex.xianmao.framework.net.request.payment.WeixinPayRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so calls share no instance state and can be made in any order. Each method
 * builds exactly one request per call, except recharge, whose request depends on payType, and
 * createGoodsWechatPay, which may queue nothing.
 */
public class TradeApiImpl implements TradeService{

    /**
     * The user id comes from getUserIdOrError, which is also handed the callback. No zero check
     * follows here, unlike in createGoodsWechatPay, so the request is queued with whatever id is
     * returned.
     */
    @Override
    public void pay(final PayParam payParam, final DataCallback<Object> callback) {
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        RequestManager.getInstance().add(new PayParamRequest(userId, payParam, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                // Cart pruning runs before the callback, so a caller that reads the cached goods
                // inside onDataReceived already sees them gone. It uses the goods list carried by
                // payParam, not anything in the response.
                TradeApiImpl.this.removeGoodsFromCart(payParam.getGoods_list());
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            // This error branch repeats unchanged in every method: the VolleyError is never
            // forwarded itself, only the text built from it, so callers cannot inspect status
            // codes.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Submits goods for an order and delivers the server's answer as a String. The listener is a
     * raw Response.Listener, so the String cast happens at run time inside onResponse.
     */
    @Override
    public void createGoodsOrder(final List<GoodsBasicInfo> goods, int payWayId, int addressId,
                                 String message, String bonusId, int useRewardMoney, int useAdmMoney,
                                 int needAppraisal, final DataCallback<String> callback) {
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        RequestManager.getInstance().add(new OrderSubmitRequest(userId, goods, payWayId, addressId,
                message, bonusId, useRewardMoney, useAdmMoney, needAppraisal,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // A response of any type other than String would throw ClassCastException
                        // here, on the delivery path, and the error listener would not be called.
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        // As in pay, pruning comes first and happens only on success; a failed
                        // submit leaves the cached goods untouched.
                        TradeApiImpl.this.removeGoodsFromCart(goods);
                        if (callback != null) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Same inputs as createGoodsOrder, but the answer is turned into a WeChat PayReq. It is the
     * only method that stops on a user id of 0: nothing is queued, and any report to the callback
     * is left to getUserIdOrError, which receives it.
     */
    @Deprecated
    @Override
    public void createGoodsWechatPay(final List<GoodsBasicInfo> goods, int payWayId, int addressId,
                                     String message, String bonusId, int useRewardMoney, int useAdmMoney,
                                     int needAppraisal, final DataCallback<PayReq> callback) {
        int userId = SessionManager.getInstance().getUserIdOrError(callback);
        if (userId == 0) {
            return;
        }

        RequestManager.getInstance().add(new GoodsPayRequest(userId, goods, payWayId, addressId, message,
                bonusId, useRewardMoney, useAdmMoney, needAppraisal, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((WeixinPayVo) response);
                    }

                    public void handleResponse(WeixinPayVo response) {
                        // Pruning runs even when the response is null, so the cache changes
                        // whenever the request succeeds, whether or not a PayReq can be built.
                        TradeApiImpl.this.removeGoodsFromCart(goods);

                        // A null response yields a null PayReq, and the callback still receives
                        // it, so callers must check for null before starting a WeChat payment.
                        PayReq payReq = null;
                        if (response != null) {
                            payReq = new PayReq();
                            // Field names map one to one, with two renames: getPackagestr fills
                            // packageValue and getAppid fills appId. All seven PayReq fields are
                            // set, so a partially filled WeixinPayVo gives a PayReq with nulls in
                            // the same places.
                            payReq.appId = response.getAppid();
                            payReq.nonceStr = response.getNoncestr();
                            payReq.packageValue = response.getPackagestr();
                            payReq.partnerId = response.getPartnerid();
                            payReq.prepayId = response.getPrepayid();
                            payReq.sign = response.getSign();
                            payReq.timeStamp = response.getTimestamp();
                        }

                        if (callback != null) {
                            callback.onDataReceived(payReq);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Removes from the goods api's cached list every entry whose goods_id equals that of any given
     * goods. For cache [A, B, C] and goods [B], removeGoods(B) is called once and the list becomes
     * [A, C]. Two cached entries with the same id are both removed, since each cached entry is
     * tested on its own. The cached entry's id is the receiver of equals, so it must be non-null.
     */
    private void removeGoodsFromCart(List<GoodsBasicInfo> goods) {
        // A null or empty goods list returns without touching the cache.
        if (goods != null && goods.size() > 0) {
            // The list is read once; both removeGoods on the goods api and the iterator's remove
            // below act for each match.
            List<GoodsBasicInfo> cgoods = ApiManager.getInstance().getGoodsApi().getCachedGoods();
            if (cgoods != null && cgoods.size() > 0) {
                // Removal goes through the iterator. Calling cgoods.remove inside this loop would
                // raise ConcurrentModificationException on the next call to next.
                Iterator<GoodsBasicInfo> i = cgoods.iterator();
                while (i.hasNext()) {
                    GoodsBasicInfo g = i.next();
                    for (GoodsBasicInfo bg : goods) {
                        // Comparison is by goods_id only, so goods with the same id but other
                        // differing fields still count as a match.
                        if (g.getGoods_id().equals(bg.getGoods_id())) {
                            ApiManager.getInstance().getGoodsApi().removeGoods(g);
                            i.remove();
                            // The break stops the inner scan once a cached entry has been removed.
                            // This keeps removeGoods and i.remove from running twice for one entry
                            // when the given goods list repeats an id; a second i.remove on the
                            // same element would throw IllegalStateException.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Pays for several existing orders by id and delivers the server's String. Unlike the
     * cart-based calls, the caller supplies userId and no cached goods are pruned.
     */
    @Override
    public void createOrderBatch(int userId, List<String> orderIds, int payWayId,
                                 String bonusId, int useRewardMoney, int useAdmMoney,
                                 int needAppraisal, final DataCallback<String> callback) {
        RequestManager.getInstance().add(new PayOrderIdsRequest(userId, orderIds,
                payWayId, bonusId, useRewardMoney, useAdmMoney, needAppraisal, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Same run-time String cast as in createGoodsOrder; a different response type
                // throws here.
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Builds a WeChat PayReq for several orders at once. The mapping is the same as in
     * createGoodsWechatPay, but userId comes from the caller, there is no zero check and nothing
     * is removed from the cart.
     */
    @Override
    public void createWechatPayRequest(int userId, List<String> orderIds,
                                       int payWayId, String bonusId, int useRewardMoney, int useAdmMoney,
                                       int needAppraisal, final DataCallback<PayReq> callback) {
        RequestManager.getInstance().add(new MultiOrderPayRequest(userId, orderIds,
                payWayId, bonusId, useRewardMoney, useAdmMoney, needAppraisal, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((WeixinPayVo) response);
            }

            public void handleResponse(WeixinPayVo response) {
                // A null WeixinPayVo gives a null PayReq, which is still delivered to the
                // callback.
                PayReq payReq = null;
                if (response != null) {
                    payReq = new PayReq();
                    payReq.appId = response.getAppid();
                    payReq.nonceStr = response.getNoncestr();
                    payReq.packageValue = response.getPackagestr();
                    payReq.partnerId = response.getPartnerid();
                    payReq.prepayId = response.getPrepayid();
                    payReq.sign = response.getSign();
                    payReq.timeStamp = response.getTimestamp();
                }

                if (callback != null) {
                    callback.onDataReceived(payReq);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Sends the same PayParam as pay, but through PayOrderParamRequest. The user id comes from
     * getUserId, which is not given the callback, and no goods are pruned on success.
     */
    @Override
    public void startPayment(PayParam payParam, final DataCallback<Object> callback) {
        RequestManager.getInstance().add(new PayOrderParamRequest(
                SessionManager.getInstance().getUserId(), payParam, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Looks an order up by serial number alone; no user id is sent with the request.
     */
    @Override
    public void getOrderDetail(String orderSn, final DataCallback<TradeOrderDetailVo> callback) {
        RequestManager.getInstance().add(new OrderDetailRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderDetailVo) response);
            }

            public void handleResponse(TradeOrderDetailVo info) {
                if (callback != null) {
                    callback.onDataReceived(info);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * The caller supplies both userId and the password; the status object returned by the server
     * is passed through unchanged.
     */
    @Override
    public void confirmReceivedWithPassword(int userId, String orderSn,
                                          String password, final DataCallback<TradeOrderStatusVo> callback) {
        RequestManager.getInstance().add(new OrderStatusWithPasswordRequest(
                userId, orderSn, password, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderStatusVo) response);
            }

            public void handleResponse(TradeOrderStatusVo info) {
                if (callback != null) {
                    callback.onDataReceived(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Read-only lookup keyed by order serial number; the OrderDelayInfo is delivered as is, null
     * included.
     */
    @Override
    public void getOrderDelayInfo(String orderSn, final DataCallback<OrderDelayInfo> callback) {
        RequestManager.getInstance().add(new OrderDelayRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((OrderDelayInfo) response);
            }

            public void handleResponse(OrderDelayInfo info) {
                if (callback != null) {
                    callback.onDataReceived(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Delivers the Integer from OrderDelayDaysRequest. It stays boxed all the way to the callback,
     * so a null response reaches the caller as null rather than failing on unboxing.
     */
    @Override
    public void delayConfirmReceipt(String orderSn, final DataCallback<Integer> callback) {
        RequestManager.getInstance().add(new OrderDelayDaysRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((Integer) response);
            }

            public void handleResponse(Integer response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }


    /**
     * The new price is sent as a double next to the order serial number and the goods id. A
     * successful call delivers no data.
     */
    @Override
    public void modifyPrice(String orderSn, String goodsId, double price,
                                 final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new ModifyGoodsPriceRequest(orderSn, goodsId,
                price, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Void has no instances, so this cast succeeds only for null; any non-null object
                // from the request would throw ClassCastException. The same holds for every Void
                // method below.
                handleResponse((Void) response);
            }

            public void handleResponse(Void result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Ships an order with the given mail info through SendMailRequest; success delivers only the
     * null Void value.
     */
    @Override
    public void sendGoods(String orderSn, MailInfoVo mailInfo, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new SendMailRequest(orderSn, mailInfo, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Void) response);
            }

            public void handleResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * The password is sent as the second argument of OrderPasswordRequest. A successful call
     * delivers no data.
     */
    @Override
    public void confirmOfflinePaid(String orderSn, String password, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new OrderPasswordRequest(orderSn, password, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // Same Void cast as in modifyPrice: only a null response gets through to the
                // callback.
                handleResponse((Void) response);
            }

            public void handleResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Offline delivery needs only the order serial number, which goes through OrderActionRequest.
     */
    @Override
    public void offlineDeliver(String orderSn, final DataCallback<Void> callback) {
        // Besides the orderSn, no user or session id is attached to this action.
        RequestManager.getInstance().add(new OrderActionRequest(orderSn, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Void) response);
            }

            public void handleResponse(Void info) {
                if (callback != null) {
                    callback.onDataReceived(info);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Deletes a user's goods by id with a caller-supplied userId. This deletes through the server
     * only; it does not call removeGoodsFromCart, so the cached goods list is left as it was.
     */
    @Override
    public void deleteGoods(int userId, String goodsId, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new UserGoodsRequest(userId, goodsId, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                handleResponse((Void) response);
            }

            public void handleResponse(Void status) {
                if (callback != null) {
                    // Null is passed directly instead of the cast value. The outcome matches the
                    // other Void methods, since the cast above only lets null through.
                    callback.onDataReceived(null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * The argument order is orderSn then userId, the reverse of confirmReceivedWithPassword.
     * OrderStatusRequest takes them in this same order.
     */
    @Override
    public void cancelOrder(String orderSn, int userId, final DataCallback<TradeOrderStatusVo> callback) {
        // The status object the server returns after cancelling is delivered unchanged.
        RequestManager.getInstance().add(new OrderStatusRequest(orderSn, userId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderStatusVo) response);
            }

            public void handleResponse(TradeOrderStatusVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Both userId and orderSn are supplied by the caller; the RemindDeliverVo from the server goes
     * to the callback as is.
     */
    @Override
    public void remindDeliver(int userId, String orderSn,
                                  final DataCallback<RemindDeliverVo> callback) {
        RequestManager.getInstance().add(new RemindDeliverRequest(userId, orderSn,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((RemindDeliverVo) response);
                    }

                    public void handleResponse(RemindDeliverVo vo) {
                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * The amount is passed to the request unchanged as a double; the server picks which pay ways
     * apply to it.
     */
    @Override
    public void getPayWaysByAmount(double amount, final DataCallback<List<PayWayVo>> callback) {
        RequestManager.getInstance().add(new PayWaysByAmountRequest(amount, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Generic casts are unchecked at run time, so a list holding other element types
                // passes here and fails only where the caller reads an element.
                handleResponse((List<PayWayVo>) response);
            }

            public void handleResponse(List<PayWayVo> vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Same as getPayWaysByAmount but with no amount, so the list depends on the server alone.
     */
    @Override
    public void getPayWays(final DataCallback<List<PayWayVo>> callback) {
        RequestManager.getInstance().add(new PayWaysRequest(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((List<PayWayVo>) response);
            }

            public void handleResponse(List<PayWayVo> vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Loads one page of orders sold for a goods item. The request is kept in a local variable so
     * its paging direction can be set before it is queued.
     */
    @Override
    public void getSoldOrders(String goodsId, long latestDateline, int page,
                                   int direction, final DataCallback<AdObject<TradeOrderDetailVo>> callback) {
        GoodsOrderFeedRequest request = new GoodsOrderFeedRequest(goodsId,
                latestDateline, page, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((AdObject<TradeOrderDetailVo>) response);
            }

            public void handleResponse(AdObject<TradeOrderDetailVo> vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // Only direction 1 loads newer entries; any other value, such as 0, -1 or 2, loads older
        // ones.
        if (direction == 1) {
            request.loadNewer();
        } else {
            request.loadOlder();
        }

        // Queued last, after the direction is chosen, so the request carries its direction when it
        // is sent.
        RequestManager.getInstance().add(request);
    }

    /**
     * Sends orderSn and reason through CancelOrderRequest and returns the answer as TradeOrderInfo.
     */
    @Override
    public void applyRefund(String orderSn, String reason,
                                  final DataCallback<TradeOrderInfo> callback) {
        RequestManager.getInstance().add(new CancelOrderRequest(orderSn, reason,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The TradeOrderInfo cast happens here; a null response passes the cast
                        // and reaches the callback as null.
                        handleResponse((TradeOrderInfo) response);
                    }

                    public void handleResponse(TradeOrderInfo vo) {
                        if (callback != null) {
                            callback.onDataReceived(vo);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Returns the same TradeOrderInfo type as confirmRefund and applyRefund, but reads it through
     * OrderInfoRequest.
     */
    @Override
    public void cancelRefund(String orderSn, final DataCallback<TradeOrderInfo> callback) {
        // Takes only the order serial number; no reason or user id is sent, unlike applyRefund.
        RequestManager.getInstance().add(new OrderInfoRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderInfo) response);
            }

            public void handleResponse(TradeOrderInfo info) {
                if (callback != null) {
                    callback.onDataReceived(info);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void confirmRefund(String orderSn, final DataCallback<TradeOrderInfo> callback) {
        // Confirms by serial number through TradeOrderInfoRequest and delivers the updated
        // TradeOrderInfo, which may be null.
        RequestManager.getInstance().add(new TradeOrderInfoRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderInfo) response);
            }

            public void handleResponse(TradeOrderInfo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * userId is passed to OrderUserRequest unchanged. A successful call delivers no data.
     */
    @Override
    public void deleteOrder(String orderSn, int userId, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new OrderUserRequest(orderSn, userId, new Response.Listener() {

            @Override
            public void onResponse(Object response) {
                // Void cast as in modifyPrice; success delivers null.
                handleResponse((Void) response);
            }

            public void handleResponse(Void response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * payType chooses the channel: 0 builds an Alipay request whose String answer is delivered, 1
     * a WeChat request whose answer becomes a PayReq, and 2 a UnionPay request delivering a
     * String. The callback is typed Object, so the caller must know which type to expect from the
     * payType it passed.
     */
    @Override
    public void recharge(int userId, int payType, double paymentAmount, int payCardType,
                              DataCallback<Object> callback) {
        // The request is declared as BaseRequest so one add call after the switch can queue
        // whichever concrete request was built.
        BaseRequest request = null;
        switch (payType) {
            case 0:
                // The userId, amount and card type are passed unchanged; the String answer is
                // forwarded without parsing.
                request = new AlipayUrlRequest(userId, paymentAmount, payCardType, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (callback != null) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
                break;
            case 1:
                // Unlike the order paths, the callback check wraps the whole PayReq build, so no
                // PayReq is made when there is no callback.
                request = new WeixinPayRequest(userId, paymentAmount, payCardType, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((WeixinPayVo) response);
                    }

                    public void handleResponse(WeixinPayVo response) {
                        if (callback != null) {
                            PayReq payReq = null;
                            if (response != null) {
                                payReq = new PayReq();
                                payReq.appId = response.getAppid();
                                payReq.nonceStr = response.getNoncestr();
                                payReq.packageValue = response.getPackagestr();
                                payReq.partnerId = response.getPartnerid();
                                payReq.prepayId = response.getPrepayid();
                                payReq.sign = response.getSign();
                                payReq.timeStamp = response.getTimestamp();
                            }

                            callback.onDataReceived(payReq);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
                break;
            case 2:
                // UnionPay mirrors the Alipay case: same arguments, and a String delivered
                // unchanged.
                request = new UnionPayRequest(userId, paymentAmount, payCardType, new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((String) response);
                    }

                    public void handleResponse(String response) {
                        if (callback != null) {
                            callback.onDataReceived(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
                break;
            default:
                break;
        }

        // One add call serves all three branches, so each case only has to assign request and
        // break.
        RequestManager.getInstance().add(request);
    }

    /**
     * Delivers the raw String from OrderRawRequest for the order; nothing is parsed or checked
     * here.
     */
    @Override
    public void sendStatusError(String orderSn, final DataCallback<String> callback) {
        RequestManager.getInstance().add(new OrderRawRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            public void handleResponse(String response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Detail and status both deliver BuyBackVo. The only difference is the request:
     * BuyBackDetailRequest here, and BuyBackInfoRequest in getReturnDetail.
     */
    @Override
    public void getBuyBackDetail(String orderSn, final DataCallback<BuyBackVo> callback) {
        RequestManager.getInstance().add(new BuyBackDetailRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BuyBackVo) response);
            }

            public void handleResponse(BuyBackVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getReturnDetail(String orderSn, final DataCallback<BuyBackVo> callback) {
        // Same delivery as getBuyBackDetail; only the request class differs.
        RequestManager.getInstance().add(new BuyBackInfoRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BuyBackVo) response);
            }

            public void handleResponse(BuyBackVo vo) {
                if (callback != null) {
                    callback.onDataReceived(vo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * The ApplyVo is handed to RepurchaseApplyRequest as is; the ReturnResultVo answer is
     * forwarded unchanged.
     */
    @Override
    public void submitApply(ApplyVo apply, final DataCallback<ReturnResultVo> callback) {
        RequestManager.getInstance().add(new RepurchaseApplyRequest(apply, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ReturnResultVo) response);
            }

            public void handleResponse(ReturnResultVo result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Delivers the steps list unchanged; the unchecked list cast below only fails later, where an
     * element of another type is read.
     */
    @Override
    public void getReturnSteps(String orderSn, final DataCallback<List<ReturnStepVo>> callback) {
        RequestManager.getInstance().add(new ReturnStepsRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((List<ReturnStepVo>) response);
            }

            public void handleResponse(List<ReturnStepVo> steps) {
                if (callback != null) {
                    callback.onDataReceived(steps);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));

    }

    /**
     * Despite the name, a single RefundTotalVo is delivered, not a list.
     */
    @Override
    public void getRefundList(String orderSn, final DataCallback<RefundTotalVo> callback) {
        RequestManager.getInstance().add(new RefundTotalRequest(orderSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RefundTotalVo) response);
            }

            public void handleResponse(RefundTotalVo result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * The int type goes to ProtocolRequest unchanged; this code does not check which values are
     * valid.
     */
    @Override
    public void getProtocol(int type, final DataCallback<ProtocolVo> callback) {
        RequestManager.getInstance().add(new ProtocolRequest(type, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((ProtocolVo) response);
            }

            public void handleResponse(ProtocolVo result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Keyed by goodsSn, not by goodsId as in getSoldOrders. The request is built into a local and
     * then queued, with no extra setup in between.
     */
    @Override
    public void getGoodsLastOrder(String goodsSn, final DataCallback<TradeOrderDetailVo> callback) {
        GoodsLastOrderRequest request = new GoodsLastOrderRequest(goodsSn, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((TradeOrderDetailVo) response);
            }

            public void handleResponse(TradeOrderDetailVo result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Mail info goes through OrderMailRequest here, unlike sendGoods, which uses
     * SendMailRequest.
     */
    @Override
    public void setOrderRecipient(String orderSn, MailInfoVo mailInfo, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new OrderMailRequest(orderSn, mailInfo,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // Void cast as in modifyPrice; only a null response reaches the callback.
                        handleResponse((Void) response);
                    }

                    public void handleResponse(Void result) {
                        if (callback != null) {
                            callback.onDataReceived(result);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * Sends only the PayParam, with no user id. Unlike pay, nothing is removed from the cached
     * goods on success, and the callback gets only the null Void value.
     */
    @Override
    public void generateOrder(PayParam payParam, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new GenerateOrderRequest(payParam, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((Void) response);
            }

            public void handleResponse(Void result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    /**
     * Sends the list of goods serial numbers and delivers the server's map of AddedValue entries.
     * The map cast is unchecked, so wrong key or value types surface only where the caller reads
     * them.
     */
    @Override
    public void queryAddedValues(List<String> goodsSnList, DataCallback<Map<String, AddedValue>> callback) {
        RequestManager.getInstance().add(new ValueAddedServiceRequest(goodsSnList, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((Map<String, AddedValue>) response);
            }

            public void handleResponse(Map<String, AddedValue> result) {
                if (callback != null) {
                    callback.onDataReceived(result);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }
}
