package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.framework.model.EmUserVo;
import com.talbenex.xianmao.framework.model.NotificationVo;
import com.talbenex.xianmao.framework.model.chat.CMessage;

import java.util.List;

/**
 * Description 消息中心，站内信，环信等聊天相关的
 */
public interface MessageApi {
    /**
     * Deprecated, like getNotifications, yet implementations must still provide it.
     */
    @Deprecated
    void loadMessageCount();

    void addToBlackList(int userId, int otherUserId, DataCallback<Void> dataCallback);

    void report(int userId, int reportUserId, String content, String typeName, DataCallback<Void> dataCallback);

    void reportMessages(int uploadType, List<CMessage> messages, DataCallback<Void> dataCallback);

    /**
     * lastTime is a long, while reqType is an int.
     */
    @Deprecated
    void getNotifications(long lastTime, int reqType, DataCallback<AdObject<NotificationVo>> dataCallback);

    void getLatestNotifications(DataCallback<List<NotificationVo>> dataCallback);

    void getEmUserByGoodsId(String goodsId, DataCallback<EmUserVo> dataCallback);

    /**
     * Keyed by numeric user ids rather than the goods id getEmUserByGoodsId takes.
     */
    void getEmUsers(List<Integer> userIds, DataCallback<List<EmUserVo>> dataCallback);

    /**
     * No callback, so the caller gets no completion or failure signal.
     */
    void logoutChat();

    void getOnlineService(DataCallback<EmUserVo> dataCallback);
}
