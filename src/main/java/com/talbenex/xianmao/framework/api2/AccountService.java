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
 * Callback-based account calls. Paging takes several forms here: a loadMode with a long
 * latestTime anchor, a page together with latestTime, or a PageVo.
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

    void getOrderBonusList(int loadMode, int userId, List<String> orderIds, int latestTime,
                              DataCallback<AdObject<Bonus>> callback);

    void getWallet(int userId, DataCallback<Wallet> callback);

    void getGoodsBonusList(int loadMode, int userId, List<String> goodsIds, int latestTime, DataCallback<AdObject<Bonus>> callback);

    void getAdviser(DataCallback<AdviserListVo> callback);

    void checkPublishQualification(DataCallback<PublishCheckResult> callback);

    /***
     * 获取寄卖商品统计
     * @param userId
     * @param callback
     */
    void getConsignmentStatistics(int userId, DataCallback<String> callback);

    /**
     * birthday is a long while gender is an int. summary and weixinId are single strings.
     */
    void updateUserInfo(int userId, String name, int gender, long birthday,
                             String summary, String weixinId, List<PictureVo> pictures, DataCallback<String> callback);

    void getAdviserList(int reqType, int page, DataCallback<AdObject<AdviserListVo>> callback);

    /**
     * latestTime is a long anchor and can hold values beyond the int range used for userId.
     */
    void getWithdrawRecords(int loadMode, int userId, long latestTime, DataCallback<AdObject<WithDrawalsVo>> callback);

    void followUser(int userId, int followingUserId, int isFollow, DataCallback<Integer> callback);

    void getBonusByGoods(String goodsSn, DataCallback<List<Bonus>> callback);

    void getBonusList(int loadMode, int userId, int type, long latestTime, DataCallback<AdObject<Bonus>> callback);

    void loadMoreFollowing(int loginUserId, int userId, int page, long latestTime, DataCallback<AdObject<FollowVo>> callback);

    void getUserDetail(int userId, DataCallback<UserDetailInfoVo> callback);

    void searchSellers(int loadMode, String keyword, int page, DataCallback<AdObject<SellerVo>> callback);

    /**
     * Takes both page and latestTime.
     */
    void loadMoreFans(int loginUserId, int userId, int page, long latestTime, DataCallback<AdObject<FollowVo>> callback);

    /***
     * 获取用户关注列表
     *
     * @param type
     * @param userName
     * @param pageVo
     * @param callback
     */
    void searchFollows(int type, String userName, PageVo pageVo, DataCallback<AdObject<FollowVo>> callback);

    void loadFans(int loginUserId, int userId, long latestTime, DataCallback<AdObject<FollowVo>> callback);

    void loadFollowing(int loginUserId, int userId, long latestTime, DataCallback<AdObject<FollowVo>> callback);

    void getUserInfo(int userId, DataCallback<UserInfoVo> callback);

    void uploadFront(int userId, String filePath, DataCallback<String> callback);

    void getAccountLogs(int userId, int page, long latestTime, int direction, DataCallback<AdObject<AccountLogVo>> callback);

    /***
     * 获取账户资金明细
     *
     * @param pageVo
     * @param cardType
     * @param callback
     */
    void getAccountLogsPage(PageVo pageVo, int cardType, DataCallback<AdObject<AccountLogVo>> callback);

    void uploadAvatar(String filePath, DataCallback<String> callback);

    /**
     * Here goodsIds is one joined String and useRewardMoney is an int flag.
     */
    void getAvailableConsumes(int userId, String goodsIds, String bonusId, int useRewardMoney, DataCallback<List<CardConsumeVo>> callback);

    void getPayWays(DataCallback<List<PayWayVo>> callback);

    void getRechargeMoneys(int cardType, DataCallback<List<RechargeMoneyVo>> callback);

    void getConsumeCards(DataCallback<List<CardConsumeVo>> callback);

    /***
     * 提现
     *
     * @param withdraw
     * @param callback
     */
    void withdraw(Withdraw withdraw, DataCallback<WithDrawResult> callback);

}
