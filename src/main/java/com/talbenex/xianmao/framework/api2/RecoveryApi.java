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

/**
 * Recovery calls. Each call reports through its DataCallback rather than returning a value.
 */
public interface RecoveryApi {

    void getPreferenceFilters(DataCallback<List<FilterSub>> dataCallback);
    void getFilterParams(DataCallback<List<FilterParam>> dataCallback);
    /**
     * The filter list passed here is what getFilterParams later returns, if the server stores it.
     */
    void savePreferenceFilters(List<FilterParam> filterParams, DataCallback<Void> dataCallback);
    void getRecoveryGoodsList(int pageNo, int pageSize, List<FilterParam> filterParams, DataCallback<AdObject<RecoveryGoodsVo>> dataCallback);
    /**
     * Looks a goods item up by an int id with paging. getRecoveryGoodsDetailById takes a String id
     * and has no paging.
     */
    void getPublishedRecoveries(int goodsId, int pageNo, int pageSize, DataCallback<AdObject<RecoveryGoodsDetailVo>> dataCallback);
    void getRecoveryGoodsDetail(String goodsId, DataCallback<RecoveryGoodsDetailVo> dataCallback);
    void getGivenSellers(int inquiryId, int pageNo, DataCallback<List<GivenSellerVo>> dataCallback);
    void getPushSetting(DataCallback<RecoveryUserVo> dataCallback);
    void getMatchUsers(int pageNo, int pageSize, int type, String goodsId, DataCallback<AdObject<RecoveryUserVo>> dataCallback);
    void updatePushSetting(int recoveryUserId, int pageNo, int pageSize, DataCallback<RecoveryUserVo> dataCallback);
    void getRecoveryBids(int pageNo, int pageSize, int uid, DataCallback<AdObject<RecoveryBid>> dataCallback);

    /**
     * inquiryId is an int here and in getGivenSellers, but a String in getBids, getBidDetail,
     * placeBid and getBid, so callers must convert between the two.
     */
    void getPublishStatus(int inquiryId,DataCallback<PublishStatus> dataCallback);

    void getRecoveryBidList(String inquiryId, int pageNo, int pageSize, int type, DataCallback<AdObject<BidVo>> dataCallback);
    void getBidDetail(String inquiryId, int bidId, DataCallback<BidVo> dataCallback);
    /**
     * fixedPrice is an int and price a double, so the two are separate arguments and not one
     * amount.
     */
    void placeBid(String inquiryId, int fixedPrice, double price, DataCallback<BidVo> dataCallback);
    void authBid(int bidId, String inquiryId, DataCallback<BidVo> dataCallback);
}
