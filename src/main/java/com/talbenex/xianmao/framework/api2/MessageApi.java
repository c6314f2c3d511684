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
     * Deprecated, like getAdNotification, yet implementations must still provide it.
     */
    @Deprecated
    void clearMessages();

    void addToBlackList(int messageId, int userId, DataCallback<Void> dataCallback);

    void report(int userId, int messageType, String messageContent, String attachement, DataCallback<Void> dataCallback);

    void reportMessages(int messageType, List<CMessage> messages, DataCallback<Void> dataCallback);

    /**
     * adMin is a long, while userId is an int.
     */
    @Deprecated
    void getNotifications(long adMin, int userId, DataCallback<AdObject<NotificationVo>> dataCallback);

    void getLatestNotifications(DataCallback<List<NotificationVo>> dataCallback);

    void getEmUserByGoodsId(String emKey, DataCallback<EmUserVo> dataCallback);

    /**
     * Batch form of getEmUser, keyed by numeric user ids rather than an emKey.
     */
    void getEmUsers(List<Integer> userIds, DataCallback<List<EmUserVo>> dataCallback);

    /**
     * No callback, so the caller gets no completion or failure signal.
     */
    void logoutChat();

    void getOnlineService(DataCallback<EmUserVo> dataCallback);
}
