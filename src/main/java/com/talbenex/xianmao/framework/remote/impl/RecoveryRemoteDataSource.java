/*
 * Implements the recovery API by turning each call into one request object that is added to the
 * RequestManager singleton. Each request carries an anonymous Volley listener that forwards the
 * parsed result and an error listener that converts a VolleyError to message text through
 * VolleyErrorMessages. Every callback may be null, in which case the result or the error is
 * dropped. In the goods detail, authBid, placeBid and getBidDetail responses, positive authExpTime
 * and orderExpTime values are shifted by System.currentTimeMillis at delivery, turning server
 * offsets into absolute timestamps. Paged list requests get reqType through a separate loadPage
 * call made before queueing, except the goods list, which takes it in its constructor.
 */
package com.talbenex.xianmao.framework.remote.impl;

import com.talbenex.xianmao.framework.api2.DataCallback;
import com.talbenex.xianmao.framework.api2.RecoveryApi;
import com.talbenex.xianmao.framework.request.recovery.AdBidRequest;
import com.talbenex.xianmao.framework.request.recovery.AdRecoveryGoodsRequest;
import com.talbenex.xianmao.framework.request.recovery.AdRecoveryUserRequest;
import com.talbenex.xianmao.framework.request.recovery.AuthBidRequest;
import com.talbenex.xianmao.framework.request.recovery.BidDetailRequest;
import com.talbenex.xianmao.framework.request.recovery.FilterParamRequest;
import com.talbenex.xianmao.framework.request.recovery.GivenSellerRequest;
import com.talbenex.xianmao.framework.request.recovery.PlaceBidRequest;
import com.talbenex.xianmao.framework.request.recovery.PublishStatusRequest;
import com.talbenex.xianmao.framework.request.recovery.PushSettingRequest;
import com.talbenex.xianmao.framework.request.recovery.RecoveryBidRequest;
import com.talbenex.xianmao.framework.request.recovery.RecoveryFilterRequest;
import com.talbenex.xianmao.framework.request.recovery.RecoveryGoodsDetailRequest;
import com.talbenex.xianmao.framework.request.recovery.RecoveryGoodsListRequest;
import com.talbenex.xianmao.framework.request.recovery.RecoveryUserInfoRequest;
import com.talbenex.xianmao.framework.request.recovery.SaveFilterParamsRequest;
import com.talbenex.xianmao.framework.callback.VolleyErrorMessages;
import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.FilterParam;
import com.talbenex.xianmao.framework.model.FilterSub;
import com.talbenex.framework.model.GivenSellerVo;
import com.talbenex.xianmao.framework.model.recovery.BidVo;
import com.talbenex.xianmao.framework.model.recovery.PublishStatus;
import com.talbenex.xianmao.framework.model.recovery.RecoveryBid;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsDetailVo;
import com.talbenex.xianmao.framework.model.recovery.RecoveryGoodsVo;
import com.talbenex.framework.model.recovery.RecoveryUserVo;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.belnevio.freeza.RequestManager;

import java.util.List;

/**
 * 回收远程数据源
 */
public class RecoveryRemoteDataSource implements RecoveryApi {

    /** {@inheritDoc} */
    @Override
    public void getRecoveryGoodsDetail(
            String goodsSn,
            final DataCallback<RecoveryGoodsDetailVo> callback) {
        // goodsSn identifies the item, and the response listener adjusts the nested bid expiry
        // times before the callback sees the detail.
        RequestManager.getInstance().add(new RecoveryGoodsDetailRequest
                (goodsSn, new Response.Listener<RecoveryGoodsDetailVo>() {

                    @Override public void onResponse(RecoveryGoodsDetailVo response) {
                        handleRecoveryGoodsDetail(response);
                    }

                    // Mutates the received object in place. Positive expiry values on its
                    // AuthBidVo are treated as millisecond offsets from now, so an authExpTime of
                    // 30000 received when the clock reads 1000000 becomes 1030000. Zero or
                    // negative values are left as they arrived.
                    public void handleRecoveryGoodsDetail(RecoveryGoodsDetailVo
                                                                  recoveryGoodsDetailVo) {
                        // A null detail, or one without an AuthBidVo, skips the conversion and is
                        // still passed to the callback, so callers must handle null.
                        if (recoveryGoodsDetailVo != null &&
                                recoveryGoodsDetailVo.getAuthBidVo() != null) {
                            if (recoveryGoodsDetailVo.getAuthBidVo().getAuthExpTime() > 0) {
                                recoveryGoodsDetailVo.getAuthBidVo().setAuthExpTime
                                        (recoveryGoodsDetailVo.getAuthBidVo().getAuthExpTime()
                                                + System.currentTimeMillis());
                            }
                            // Order expiry is converted independently of auth expiry, so one can
                            // be shifted while the other stays zero.
                            if (recoveryGoodsDetailVo.getAuthBidVo().getOrderExpTime() > 0) {
                                recoveryGoodsDetailVo.getAuthBidVo().setOrderExpTime
                                        (recoveryGoodsDetailVo.getAuthBidVo().getOrderExpTime()
                                                + System.currentTimeMillis());
                            }
                        }
                        // The callback receives the same instance that was just modified, carrying
                        // the absolute times.
                        if (callback != null) {
                            callback.onDataReceived(recoveryGoodsDetailVo);
                        }
                    }
                }, new Response.ErrorListener() {

                    // Errors never reach onDataReceived; the callback gets only the text produced
                    // for this VolleyError.
                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void authBid(int userId, String goodsSn, final DataCallback<BidVo> callback) {
        // userId and goodsSn go to AuthBidRequest. The resulting BidVo gets the same
        // offset-to-absolute conversion as the detail call, applied to the bid itself rather than
        // to a nested AuthBidVo.
        RequestManager.getInstance().add(new AuthBidRequest(userId, goodsSn,
                new Response.Listener<BidVo>() {

                    @Override public void onResponse(BidVo response) {
                        handleBid(response);
                    }

                    public void handleBid(BidVo bidVo) {
                        // A null BidVo skips the conversion and is delivered as null. Otherwise
                        // each positive field gets the clock value read at the moment it is
                        // shifted.
                        if (bidVo != null) {
                            if (bidVo.getAuthExpTime() > 0) {
                                bidVo.setAuthExpTime
                                        (bidVo.getAuthExpTime()
                                                + System.currentTimeMillis());
                            }
                            // As with auth expiry, a non-positive order expiry is delivered
                            // unchanged, so a 0 stays 0 rather than becoming the current time.
                            if (bidVo.getOrderExpTime() > 0) {
                                bidVo.setOrderExpTime
                                        (bidVo.getOrderExpTime()
                                                + System.currentTimeMillis());
                            }
                        }
                        if (callback != null) {
                            callback.onDataReceived(bidVo);
                        }
                    }
                }, new Response.ErrorListener() {

            // Converts the failure to text for onException; the BidVo path is not reached.
            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void placeBid(String goodsSn, int userId, double price, final DataCallback<BidVo> callback) {
        // price travels as a double together with goodsSn and userId. The argument order is
        // goodsSn then userId, the reverse of authBid's userId then goodsSn.
        RequestManager.getInstance().add(new PlaceBidRequest(goodsSn, userId, price,
                new Response.Listener<BidVo>() {

                    @Override public void onResponse(BidVo response) {
                        handleBid(response);
                    }

                    // The bid returned after placing goes through the same expiry conversion as
                    // getBidDetail, so code comparing against System.currentTimeMillis sees absolute
                    // times.
                    public void handleBid(BidVo bidVo) {
                        if (bidVo != null) {
                            if (bidVo.getAuthExpTime() > 0) {
                                bidVo.setAuthExpTime
                                        (bidVo.getAuthExpTime()
                                                + System.currentTimeMillis());
                            }
                            if (bidVo.getOrderExpTime() > 0) {
                                bidVo.setOrderExpTime
                                        (bidVo.getOrderExpTime()
                                                + System.currentTimeMillis());
                            }
                        }
                        // Delivery happens only after both shifts, so the callback never sees a
                        // partly converted bid.
                        if (callback != null) {
                            callback.onDataReceived(bidVo);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getRecoveryBidList(String goodsSn, int userId, int page, int reqType,
                        final DataCallback<AdObject<BidVo>> callback) {
        // goodsSn, userId and page go to the constructor. The listener forwards the AdObject page
        // without touching any expiry fields on the BidVo items inside it.
        AdBidRequest adBidRequest = new AdBidRequest(goodsSn, userId, page,
                new Response.Listener<AdObject<BidVo>>() {

                    @Override public void onResponse(AdObject<BidVo> response) {
                        handleAdBids(response);
                    }

                    // Unlike the single-bid handlers, nothing is adjusted here, so list items keep
                    // the raw server values.
                    public void handleAdBids(AdObject<BidVo> adObject) {
                        if (callback != null) {
                            callback.onDataReceived(adObject);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        });
        // reqType reaches the request through loadPage, not the constructor. It is set before add
        // so the value is in place before the request is handed to the queue.
        adBidRequest.loadPage(reqType);
        RequestManager.getInstance().add(adBidRequest);
    }

    @Override
    public void getBidDetail(String goodsSn, int userId, final DataCallback<BidVo> callback) {
        // Fetches one bid for goodsSn and userId. Unlike the items from getRecoveryBidList, this
        // BidVo has its expiry times made absolute before delivery.
        RequestManager.getInstance().add(new BidDetailRequest(goodsSn, userId,
                new Response.Listener<BidVo>() {

                    @Override public void onResponse(BidVo response) {
                        handleBid(response);
                    }

                    // Same conversion as the other single-bid handlers: positive offsets become
                    // now plus offset, and null is forwarded as is.
                    public void handleBid(BidVo bidVo) {
                        if (bidVo != null) {
                            if (bidVo.getAuthExpTime() > 0) {
                                bidVo.setAuthExpTime
                                        (bidVo.getAuthExpTime()
                                                + System.currentTimeMillis());
                            }
                            if (bidVo.getOrderExpTime() > 0) {
                                bidVo.setOrderExpTime
                                        (bidVo.getOrderExpTime()
                                                + System.currentTimeMillis());
                            }
                        }
                        if (callback != null) {
                            callback.onDataReceived(bidVo);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getMatchUsers(int userId, int page, int reqType, String goodsSn,
                                 final DataCallback<AdObject<RecoveryUserVo>> callback) {
        // userId, page and goodsSn go to the constructor, and the page of users is forwarded
        // unchanged, null included.
        AdRecoveryUserRequest adRecoveryUserRequest =
                new AdRecoveryUserRequest(userId, page, goodsSn,
                new Response.Listener<AdObject<RecoveryUserVo>>() {

                    @Override public void onResponse(AdObject<RecoveryUserVo> response) {
                        handleAdRecoveryUsers(response);
                    }

                    public void handleAdRecoveryUsers(AdObject<RecoveryUserVo>
                                                             recoveryUserVo) {
                        if (callback != null) {
                            callback.onDataReceived(recoveryUserVo);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
        // reqType is applied through loadPage, while goodsSn goes to the constructor.
        // Like the other paged requests, it is set before queueing.
        adRecoveryUserRequest.loadPage(reqType);
        RequestManager.getInstance().add(adRecoveryUserRequest);
    }

    @Override
    public void getPublishStatus(int userId, final DataCallback<PublishStatus> callback) {
        // userId selects whose publish status is fetched, and the PublishStatus is passed through
        // without changes.
        RequestManager.getInstance().add(new PublishStatusRequest
                (userId, new Response.Listener<PublishStatus>() {

                    @Override public void onResponse(PublishStatus response) {
                        handlePublishStatus(response);
                    }

                    public void handlePublishStatus(PublishStatus publishStatus) {
                        if (callback != null) {
                            callback.onDataReceived(publishStatus);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    /**
     * This fetches a page of RecoveryGoodsDetailVo wrapped in AdObject, with status and page in
     * the constructor and reqType applied separately. Unlike getRecoveryGoodsDetail, these items
     * get no expiry conversion, so any AuthBidVo times in them stay as the server sent them.
     */
    @Override
    public void getPublishedRecoveries(int status, int page, int reqType,
                                       final DataCallback<AdObject<RecoveryGoodsDetailVo>> callback) {
        AdRecoveryGoodsRequest adRecoveryGoodsRequest = new AdRecoveryGoodsRequest(status, page,
                new Response.Listener<AdObject<RecoveryGoodsDetailVo>>() {

                    @Override public void onResponse(AdObject<RecoveryGoodsDetailVo> response) {
                        handleAdRecoveryGoods(response);
                    }

                    // Forwards the page object as received, including a null one.
                    public void handleAdRecoveryGoods(AdObject<RecoveryGoodsDetailVo> adObject) {
                        if (callback != null) {
                            callback.onDataReceived(adObject);
                        }
                    }
                }, new Response.ErrorListener() {

                         @Override public void onErrorResponse(VolleyError error) {
                             if (callback != null) {
                                 callback.onException(VolleyErrorMessages.getErrorMessage(error));
                             }
                         }
                     });
        // reqType reaches the request only through loadPage, set before queueing.
        adRecoveryGoodsRequest.loadPage(reqType);
        RequestManager.getInstance().add(adRecoveryGoodsRequest);
    }

    @Override
    public void getPreferenceFilters(final DataCallback<List<FilterSub>> callback) {
        // RecoveryFilterRequest takes no parameters besides its listeners, and the FilterSub list
        // is forwarded as received, null or empty included.
        RequestManager.getInstance().add(
                new RecoveryFilterRequest(new Response.Listener<List<FilterSub>>() {

                    @Override public void onResponse(List<FilterSub> response) {
                        handleFilterSubs(response);
                    }

                    public void handleFilterSubs(List<FilterSub> subs) {
                        if (callback != null) {
                            callback.onDataReceived(subs);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void savePreferenceFilters(List<FilterParam> filterParams, final DataCallback<Void> callback) {
        // filterParams is handed to SaveFilterParamsRequest as given. Success carries Void, whose
        // only possible value is null, so onDataReceived(null) signals success and onException
        // signals failure.
        RequestManager.getInstance().add(
                new SaveFilterParamsRequest(filterParams, new Response.Listener<Void>() {

                    @Override public void onResponse(Void response) {
                        handleSaveResult(response);
                    }

                    public void handleSaveResult(Void aVoid) {
                        if (callback != null) {
                            callback.onDataReceived(aVoid);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getFilterParams(final DataCallback<List<FilterParam>> callback) {
        // Returns FilterParam items, the type that savePreferenceFilters sends and
        // getRecoveryGoodsList takes as filters; the list is forwarded as received.
        RequestManager.getInstance().add(
                new FilterParamRequest(new Response.Listener<List<FilterParam>>() {

                    @Override public void onResponse(List<FilterParam> response) {
                        handleFilterParams(response);
                    }

                    public void handleFilterParams(List<FilterParam> filterParams) {
                        if (callback != null) {
                            callback.onDataReceived(filterParams);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void getPushSetting(final DataCallback<RecoveryUserVo> callback) {
        // The push settings come back as a RecoveryUserVo from RecoveryUserInfoRequest, the same
        // type that updatePushSetting delivers.
        RequestManager.getInstance().add(
                new RecoveryUserInfoRequest(new Response.Listener<RecoveryUserVo>() {

                    @Override public void onResponse(RecoveryUserVo response) {
                        handleRecoveryUser(response);
                    }

                    public void handleRecoveryUser (RecoveryUserVo recoveryUserVo) {
                        if (callback != null) {
                            callback.onDataReceived(recoveryUserVo);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(VolleyErrorMessages.getErrorMessage(error));
                }
            }
        }));
    }

    @Override
    public void updatePushSetting(int isCanEvenPush, int isCanPush, int pushMaxNum,
                                      final DataCallback<RecoveryUserVo> callback) {
        // Sends isCanEvenPush, isCanPush and pushMaxNum as a PushSettingRequest and delivers the
        // RecoveryUserVo from that request's response.
        RequestManager.getInstance().add(new PushSettingRequest
                (isCanEvenPush, isCanPush, pushMaxNum, new Response.Listener<RecoveryUserVo>() {

                    @Override public void onResponse(RecoveryUserVo response) {
                        handleRecoveryUser(response);
                    }

                    // The returned user object is forwarded untouched, and a null callback drops
                    // it.
                    public void handleRecoveryUser(RecoveryUserVo recoveryUserVo) {
                        if (callback != null) {
                            callback.onDataReceived(recoveryUserVo);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                }));
    }

    @Override
    public void getRecoveryBids(int status, int page, int reqType,
                                final DataCallback<AdObject<RecoveryBid>> callback) {
        // status and page go to the constructor, and no time fields on the RecoveryBid items are
        // adjusted before delivery.
        RecoveryBidRequest recoveryBidRequest =
                new RecoveryBidRequest(status, page, new Response.Listener<AdObject<RecoveryBid>>() {

                    @Override public void onResponse(AdObject<RecoveryBid> response) {
                        handleAdRecoveryBids(response);
                    }

                    public void handleAdRecoveryBids(AdObject<RecoveryBid> adObject) {
                        if (callback != null) {
                            callback.onDataReceived(adObject);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
        // reqType is applied through loadPage before queueing; status and page stay in the
        // constructor.
        recoveryBidRequest.loadPage(reqType);
        RequestManager.getInstance().add(recoveryBidRequest);
    }

    @Override
    public void getRecoveryGoodsList(int page, int reqType, List<FilterParam> filterParams,
                                 final DataCallback<AdObject<RecoveryGoodsVo>> callback) {
        // page, reqType and filterParams are all passed to the constructor as given, and the goods
        // page is forwarded unchanged.
        RecoveryGoodsListRequest recoveryGoodsListRequest =
                new RecoveryGoodsListRequest(page, reqType, filterParams,
                        new Response.Listener<AdObject<RecoveryGoodsVo>>() {

                            @Override public void onResponse(AdObject<RecoveryGoodsVo> response) {
                                handleAdRecoveryGoodsList(response);
                            }

                            public void handleAdRecoveryGoodsList(AdObject<RecoveryGoodsVo> adObject) {
                                if (callback != null) {
                                    callback.onDataReceived(adObject);
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
        // This paged request takes page, reqType and filters in its constructor and has no loadPage
        // step.
        RequestManager.getInstance().add(recoveryGoodsListRequest);
    }

    @Override
    public void getGivenSellers(int reqType, int page,
                                final DataCallback<List<GivenSellerVo>> callback) {
        // The parameter order is reqType then page, the reverse of the other paged methods, so
        // callers passing two ints must follow it; only page reaches the constructor.
        GivenSellerRequest givenSellerRequest =
                new GivenSellerRequest(page, new Response.Listener<List<GivenSellerVo>>() {

                    @Override public void onResponse(List<GivenSellerVo> response) {
                        handleGivenSellers(response);
                    }

                    public void handleGivenSellers(List<GivenSellerVo> sellerVos) {
                        // A null or empty seller list is passed on as received.
                        if (callback != null) {
                            callback.onDataReceived(sellerVos);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            callback.onException(VolleyErrorMessages.getErrorMessage(error));
                        }
                    }
                });
        // The request queued is whatever loadPage returns. reqType is applied only this way, while
        // page goes to the constructor.
        RequestManager.getInstance().add(givenSellerRequest.loadPage(reqType));
    }
}
