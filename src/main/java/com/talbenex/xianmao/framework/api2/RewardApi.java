/*
 * Declares reward calls keyed by an int userId, all returning void and answering through a
 * DataCallback.
 */
package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.InvitationCode;
import com.talbenex.xianmao.framework.model.RewardInfo;
import com.talbenex.xianmao.framework.model.RewardMoney;
import com.talbenex.framework.model.RewardRecord;

/**
 * 悬赏相关 API，包括悬赏列表、悬赏详情
 */
public interface RewardApi {

    /**
     * submitInvitationCode returns the same RewardInfo type, with an invitation code sent
     * alongside the userId.
     */
    void getRewardInfo(int userId, DataCallback<RewardInfo> dataCallback);

    void submitInvitationCode(int userId, String code, DataCallback<RewardInfo> dataCallback);

    void getInvitationCode(int userId, DataCallback<InvitationCode> dataCallback);


    /**
     * direction chooses between older and newer records: RewardApiImpl maps 0 to older and any
     * other value to newer, and hands lastTime and page to the request.
     */
    void getRewardRecords(int userId, long lastTime, int page, int direction, DataCallback<AdObject<RewardRecord>> dataCallback);

    @Deprecated
    void getRewardMoney(int userId, DataCallback<RewardMoney> dataCallback);
}
