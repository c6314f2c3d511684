package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AccountLogVo;
import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.AdviserListVo;
import com.talbenex.xianmao.framework.model.Bonus;
import com.talbenex.xianmao.framework.model.CardConsumeVo;
import com.talbenex.framework.model.FollowVo;
import com.talbenex.xianmao.framework.model.PageVo;
import com.talbenex.xianmao.framework.model.PayWayVo;
import com.talbenex.xianmao.framework.model.PictureVo;
import com.talbenex.framework.model.RechargeMoneyVo;
import com.talbenex.xianmao.framework.model.SellerVo;
import com.talbenex.xianmao.framework.model.UserDetailInfoVo;
import com.talbenex.xianmao.framework.model.UserGeneral;
import com.talbenex.xianmao.framework.model.UserInfoVo;
import com.talbenex.xianmao.framework.model.Wallet;
import com.talbenex.framework.model.WithDrawResult;
import com.talbenex.framework.model.WithDrawalsVo;
import com.talbenex.framework.model.Withdraw;
import com.talbenex.xianmao.framework.model.publish.PublishCheckResult;

import java.util.List;

/**
 * Callback-based account calls. Paging takes several forms here: a pageSize with a long moreId
 * cursor, a curPage together with moreId, a PageVo, or a String moreId with an int hasMore.
 */
public interface AccountService {

    /**
     * Interface fields are implicitly public static final. Income is 0 and expense is 1, so the
     * two values must stay distinct.
     */
    int TYPE_INCOME = 0;
    int TYPE_EXPENSE = 1;

    void getUserGeneral(DataCallback<UserGeneral> callback);

    void getBonusList(DataCallback<List<Bonus>> callback);

    void getOrderBonusList(int status, int userId, List<String> orderIds, int pageSize,
                              DataCallback<AdObject<Bonus>> callback);

    void getWallet(int userId, DataCallback<Wallet> callback);

    void getGoodsBonusList(int status, int userId, List<String> orderIds, int count, DataCallback<AdObject<Bonus>> callback);

    void getAdviser(DataCallback<AdviserListVo> callback);

    void checkPublishQualification(DataCallback<PublishCheckResult> callback);

    /***
     * 上架商品前的协议校验
     * @param type
     * @param callback
     */
    void getConsignmentStatistics(int type, DataCallback<String> callback);

    /**
     * buyPrice is a long while goodsAmount is an int. mallProTypeIds is one string, not a list.
     */
    void updateUserInfo(int payWay, String mallProTypeIds, int goodsAmount, long buyPrice,
                             String goodsName, String goodsGallery, List<PictureVo> imageList, DataCallback<String> callback);

    void getAdviserList(int userId, int pageSize, DataCallback<AdObject<AdviserListVo>> callback);

    /**
     * moreId is a long cursor and can hold values beyond the int range used for userId.
     */
    void getWithdrawRecords(int userId, int pageSize, long moreId, DataCallback<AdObject<WithDrawalsVo>> callback);

    void getBonusCount(int type, int index, int userId, DataCallback<Integer> callback);

    void getBonusByGoods(String code, DataCallback<List<Bonus>> callback);

    void getBonusList(int index, int userId, int pageSize, long moreId, DataCallback<AdObject<Bonus>> callback);

    void loadMoreFollowing(int userId, int pageSize, int status, long moreId, DataCallback<AdObject<FollowVo>> callback);

    void getUserDetail(int loginUserId, DataCallback<UserDetailInfoVo> callback);

    void searchSellers(int userId, String moreId, int pageSize, DataCallback<AdObject<SellerVo>> callback);

    /**
     * Takes both curPage and moreId. userIds is a single int.
     */
    void loadMoreFans(int userIds, int pageSize, int curPage, long moreId, DataCallback<AdObject<FollowVo>> callback);

    /***
     * 获取用户关注列表
     *
     * @param userIds
     * @param code
     * @param pageSize
     * @param callback
     */
    void searchFollows(int userIds, String code, PageVo pageSize, DataCallback<AdObject<FollowVo>> callback);

    void loadFans(int userIds, int pageSize, long moreId, DataCallback<AdObject<FollowVo>> callback);

    void loadFollowing(int userIds, int pageSize, long moreId, DataCallback<AdObject<FollowVo>> callback);

    void getUserInfo(int loginUserId, DataCallback<UserInfoVo> callback);

    void uploadFront(int flg, String orderNo, DataCallback<String> callback);

    void getAccountLogs(int uid, int type, long moreId, int pageSize, DataCallback<AdObject<AccountLogVo>> callback);

    /***
     * 获取账户资金明细
     *
     * @param pageVo
     * @param incom
     * @param callback
     */
    void getAccountLogsPage(PageVo pageVo, int incom, DataCallback<AdObject<AccountLogVo>> callback);

    void uploadAvatar(String userId, DataCallback<String> callback);

    /**
     * Here moreId is a String and hasMore is an int flag, unlike the long moreId used elsewhere.
     */
    void getAvailableConsumes(int userId, String cardId, String moreId, int hasMore, DataCallback<List<CardConsumeVo>> callback);

    void getPayWays(DataCallback<List<PayWayVo>> callback);

    void getRechargeMoneys(int userId, DataCallback<List<RechargeMoneyVo>> callback);

    void getConsumeCards(DataCallback<List<CardConsumeVo>> callback);

    /***
     * 提现
     *
     * @param withdraw
     * @param callback
     */
    void withdraw(Withdraw withdraw, DataCallback<WithDrawResult> callback);

}
