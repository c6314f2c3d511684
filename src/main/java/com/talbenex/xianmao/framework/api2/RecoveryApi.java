/*
 * Declares the asynchronous recovery calls: preference filters, goods lists and detail, given
 * sellers, push settings, matched users and bids. Every method returns void and answers through a
 * DataCallback. Most paged results arrive wrapped in AdObject, while getGivenSellers pages into a
 * plain List.
 */
package com.talbenex.xianmao.framework.api2;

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

import java.util.List;

public interface RecoveryApi {

    void getPreferenceFilters(DataCallback<List<FilterSub>> dataCallback);
    void getFilterParams(DataCallback<List<FilterParam>> dataCallback);
    /**
     * Takes the FilterParam type that getFilterParams returns, not the FilterSub type that
     * getPreferenceFilters returns. DataCallback<Void> means success carries no payload, since a
     * Void value can only be null.
     */
    void savePreferenceFilters(List<FilterParam> filterParams, DataCallback<Void> dataCallback);
    void getRecoveryGoodsList(int page, int reqType, List<FilterParam> filterParams, DataCallback<AdObject<RecoveryGoodsVo>> dataCallback);
    /**
     * Lists published recovery goods by an int status with paging. getRecoveryGoodsDetail takes a
     * String goodsSn and has no paging.
     */
    void getPublishedRecoveries(int status, int page, int reqType, DataCallback<AdObject<RecoveryGoodsDetailVo>> dataCallback);
    void getRecoveryGoodsDetail(String goodsSn, DataCallback<RecoveryGoodsDetailVo> dataCallback);
    /**
     * reqType comes before page here, the reverse of every other paged call in this interface.
     */
    void getGivenSellers(int reqType, int page, DataCallback<List<GivenSellerVo>> dataCallback);
    void getPushSetting(DataCallback<RecoveryUserVo> dataCallback);
    void getMatchUsers(int userId, int page, int reqType, String goodsSn, DataCallback<AdObject<RecoveryUserVo>> dataCallback);
    /**
     * All three settings are passed as ints, and the result is the same RecoveryUserVo type that
     * getPushSetting reads back.
     */
    void updatePushSetting(int isCanEvenPush, int isCanPush, int pushMaxNum, DataCallback<RecoveryUserVo> dataCallback);
    void getRecoveryBids(int status, int page, int reqType, DataCallback<AdObject<RecoveryBid>> dataCallback);

    /**
     * userId is an int here, while getRecoveryBidList, getBidDetail, placeBid and authBid take the
     * goods as a String goodsSn.
     */
    void getPublishStatus(int userId,DataCallback<PublishStatus> dataCallback);

    void getRecoveryBidList(String goodsSn, int userId, int page, int reqType, DataCallback<AdObject<BidVo>> dataCallback);
    void getBidDetail(String goodsSn, int userId, DataCallback<BidVo> dataCallback);
    /**
     * userId is an int and price a double.
     */
    void placeBid(String goodsSn, int userId, double price, DataCallback<BidVo> dataCallback);
    /**
     * userId comes before goodsSn here, the reverse of the order in getBidDetail and placeBid.
     */
    void authBid(int userId, String goodsSn, DataCallback<BidVo> dataCallback);
}
