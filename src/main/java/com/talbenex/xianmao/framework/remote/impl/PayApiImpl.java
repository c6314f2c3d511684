/*
 * Drives the payment steps over the network: fetchPayWays lists payment methods, fetchBonuses
 * lists coupons for an amount, and createPay starts a payment for an order. Each method queues a
 * request on the shared RequestManager and answers later through a DataCallback. Errors are turned
 * into a message by VolleyErrorMessages. createPay is the only method that reshapes a reply: it
 * turns a WeixinPayVo into a WeChat SDK PayReq before handing it on.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.WeixinPayVo;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.PayApi;
import com.talbenex.xianmao.framework.api.volley.BaseRequest;
import com.talbenex.xianmao.framework.request.payment.PayUrlRequest;
import com.talbenex.xianmao.framework.request.payment.PayWayListRequest;
import com.talbenex.xianmao.framework.request.payment.StoreBonusListRequest;
import com.talbenex.xianmao.framework.request.payment.WeixinPayRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.List;

public class PayApiImpl implements PayApi {

    //获得支付方式列表
    @Override
    public void fetchPayWays(final DataCallback<List<PayWayVo>> dataCallback) {

        // The PayWayVo list is passed on as parsed, and a null callback still lets the request
        // run.
        RequestManager.getInstance().add(new PayWayListRequest(
                new Response.Listener<List<PayWayVo>>() {
                    @Override
                    public void onResponse(List<PayWayVo> response) {
                        handleResponse(response);

                    }

                    private void handleResponse(List<PayWayVo> response) {
                        if(dataCallback != null){
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(dataCallback != null){
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        ));
    }

    //获得优惠券列表
    @Override
    public void fetchBonuses(String totalPrice, String deductibleAmount, final DataCallback<List<Bonus>> dataCallback) {

        // totalPrice and deductibleAmount are sent as strings, unparsed, so any number formatting is
        // the caller's job.
        RequestManager.getInstance().add(new StoreBonusListRequest(
                totalPrice,
                deductibleAmount,
                new Response.Listener<List<Bonus>>() {
                    // Coupons arrive as Bonus objects, the same model that BonusApiImpl delivers
                    // after redeeming a code.
                    @Override
                    public void onResponse(List<Bonus> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(List<Bonus> response) {
                        if(dataCallback  != null){
                            dataCallback.onDataReceived(response);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(dataCallback != null){
                            dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }
        ));
    }

    /**
     * payWay picks the request and the payload type. 0 delivers a String payment link and 1
     * delivers a WeChat PayReq. The callback is typed Object because the payload differs by type.
     * payWay is also sent to the server unchanged.
     */
    @Override
    public void createPay(int storeId, int payWay, String bonusId, double totalPrice, double deductibleAmount, String orderId, final DataCallback<Object> dataCallback) {

        // Stays null unless payWay is 0 or 1, because only those two cases build a request.
        BaseRequest request = null;
        switch (payWay) {
            // 返回支付链接
            case 0:
                // Both branches pass the same six order fields plus payWay; only the request class
                // and the listener's reply type differ.
                request = new PayUrlRequest(
                        storeId,
                        payWay,
                        bonusId,
                        totalPrice,
                        deductibleAmount,
                        orderId,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                handleResponse(response);
                            }

                            // The link string is forwarded without any check, so an empty or null
                            // link reaches the caller as it is.
                            private void handleResponse(String response) {
                                if (dataCallback != null) {
                                    dataCallback.onDataReceived(response);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (dataCallback != null) {
                                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }
                            }
                        }
                );
                // Without this break, case 0 would fall into case 1 and replace the PayUrlRequest
                // with a WeixinPayRequest.
                break;
            // 微信支付
            case 1:
                request = new WeixinPayRequest(
                        storeId,
                        payWay,
                        bonusId,
                        totalPrice,
                        deductibleAmount,
                        orderId,
                        new Response.Listener<WeixinPayVo>() {
                            @Override
                            public void onResponse(WeixinPayVo response) {
                                handleResponse(response);
                            }

                            public void handleResponse(WeixinPayVo response) {
                                // The PayReq is built only when a callback exists, because nothing
                                // else here uses it.
                                if (dataCallback != null) {
                                    // payReq stays null when the reply is null, and the callback
                                    // still fires, so a success call can carry null.
                                    PayReq payReq = null;
                                    if (response != null) {
                                        // Each PayReq field is copied one to one from the reply
                                        // and none is computed here, so values such as the sign
                                        // and the timestamp are exactly what the reply held.
                                        payReq = new PayReq();
                                        payReq.appId = response.getAppid();
                                        payReq.nonceStr = response.getNoncestr();
                                        payReq.packageValue = response.getPackagestr();
                                        payReq.partnerId = response.getPartnerid();
                                        payReq.prepayId = response.getPrepayid();
                                        payReq.sign = response.getSign();
                                        payReq.timeStamp = response.getTimestamp();
                                    }
                                    dataCallback.onDataReceived(payReq);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (dataCallback != null) {
                                    dataCallback.onException(VolleyErrorMessages.getErrorMessage(error));
                                }

                            }
                        }
                );
                break;
            default:
                break;
        }

        // The request is queued once after the switch, so both branches share this step.
        RequestManager.getInstance().add(request);

    }
}
