/*
 * Sends CommissionApi's commission-goods operations to the server as Volley requests on the shared
 * RequestManager. listCommissionGoods builds its URL from an ApiEndpoints base chosen by list
 * type, plus a status query parameter. Each other method passes a goods sn, with sendGoods and
 * upGoods adding one more argument, into a single request class. Every method uses the same pair
 * of listeners: success forwards the parsed value, and failure forwards the VolleyErrorMessages
 * text to onException. A null callback silences both listeners but does not stop the request.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.biz.commission.CommissionStatus;
import com.talbenex.xianmao.biz.commission.CommissionType;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.framework.api2.CommissionApi;
import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.request.consignment.CommissionGoodsListRequest;
import com.talbenex.xianmao.framework.request.consignment.ConfirmPutAwayRequest;
import com.talbenex.xianmao.framework.request.consignment.ConfirmReceiptRequest;
import com.talbenex.xianmao.framework.request.consignment.DeleteGoodsRequest;
import com.talbenex.xianmao.framework.request.consignment.SendGoodsRequest;
import com.talbenex.xianmao.framework.request.consignment.SendUpBackRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.CommissionGoods;
import com.talbenex.xianmao.framework.model.MailInfoVo;
import com.belnevio.freeza.RequestManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class CommissionServiceImpl implements CommissionApi {

    /**
     * The URL is the base plus "?status=" plus the status code. For example, type SOLD with a
     * status whose getCode() gives 2 yields the selling-goods list URL followed by "?status=2".
     * page and the refresh flag are passed to the request separately and are not part of this
     * string.
     */
    @Override
    public void listCommissionGoods(CommissionType type, CommissionStatus status, boolean refresh, int page, final DataCallback<AdObject<CommissionGoods>> callback) {
        StringBuilder builder = new StringBuilder();
        // Only these three constants append a base URL; a type matching none of them leaves just
        // the query string. A null type throws NullPointerException here, because a switch on an
        // enum dereferences it.
        switch (type) {
            case CHECK:
                builder.append(ApiEndpoints.getInstance().getConsignmentAuditGoodsListUrl());
                break;
            case SOLD:
                builder.append(ApiEndpoints.getInstance().getConsignmentSellingGoodsListUrl());
                break;
            case UN_FINISHED:
                builder.append(ApiEndpoints.getInstance().getConsignmentNotCompletedGoodsListUrl());
                break;
        }
        // status must be non-null. Its code is appended with no URL encoding, as getCode() returns
        // it.
        builder.append("?status=").append(status.getCode());
        // refresh true is sent as reqType 0 and false as 1.
        RequestManager.getInstance().add(new CommissionGoodsListRequest(builder.toString(),
                page, refresh ? 0 : 1,
                new Response.Listener<AdObject<CommissionGoods>>() {
                    @Override
                    public void onResponse(AdObject<CommissionGoods> commissionGoodsAdObject) {
                        if (callback != null) {
                            callback.onDataReceived(commissionGoodsAdObject);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The same error mapping is used by every method in this class, so callers
                        // always get a message string and never the VolleyError.
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                }));
    }

    /**
     * Sends the mail info for the commission goods sn through SendGoodsRequest; success delivers
     * null.
     */
    @Override
    public void sendGoods(String goodsSn, MailInfoVo mailInfoVo, final DataCallback<Void> callback) {
        // mailInfoVo is handed to the request as is; this method does not check it or copy it.
        RequestManager.getInstance().add(new SendGoodsRequest(goodsSn, mailInfoVo,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void voidResult) {
                        if (callback != null) {
                            callback.onDataReceived(voidResult);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                }));
    }

    /**
     * Removes the goods with goodsSn through DeleteGoodsRequest. As with the other Void
     * operations, onDataReceived(null) means success.
     */
    @Override
    public void deleteCommissionGoods(String goodsSn, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new DeleteGoodsRequest(goodsSn,
                new Response.Listener<Void>() {
                    @Override
                    public void onResponse(Void voidResult) {
                        if (callback != null) {
                            callback.onDataReceived(voidResult);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                        }
                    }
                }));
    }

    /**
     * Applies for the goods' return through SendUpBackRequest. Only goodsSn is sent from here, and
     * results use the same listener pair as the other methods.
     */
    @Override
    public void applyReturn(String goodsSn, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new SendUpBackRequest(goodsSn, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void voidResult) {
                if (callback != null) {
                    callback.onDataReceived(voidResult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        }));
    }

    /**
     * sellTimeIndex is passed to ConfirmPutAwayRequest unchanged.
     */
    @Override
    public void upGoods(String goodsSn, int sellTimeIndex, final DataCallback<Void> callback) {
        // Both listeners use the same null-callback guard as the rest of the class, so a caller
        // that passes null still has the put-away request sent.
        RequestManager.getInstance().add(new ConfirmPutAwayRequest(goodsSn, sellTimeIndex, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void voidResult) {
                if (callback != null) {
                    callback.onDataReceived(voidResult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        }));
    }

    /**
     * Confirms receipt of goodsSn through ConfirmReceiptRequest. Success delivers null, since the
     * response type is Void.
     */
    @Override
    public void confirmReceived(String goodsSn, final DataCallback<Void> callback) {
        RequestManager.getInstance().add(new ConfirmReceiptRequest(goodsSn, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void voidResult) {
                if (callback != null) {
                    callback.onDataReceived(voidResult);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(volleyError));
                }
            }
        }));
    }

}
