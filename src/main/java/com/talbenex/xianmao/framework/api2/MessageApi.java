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

    void markRead(int messageId, int userId, DataCallback<Void> dataCallback);

    void sendMessage(int userId, int messageType, String messageContent, String attachement, DataCallback<Void> dataCallback);

    void sendChatMessages(int messageType, List<CMessage> messages, DataCallback<Void> dataCallback);

    /**
     * adMin is a long, while userId is an int.
     */
    @Deprecated
    void getAdNotification(long adMin, int userId, DataCallback<AdObject<NotificationVo>> dataCallback);

    void listNotifications(DataCallback<List<NotificationVo>> dataCallback);

    void getEmUser(String emKey, DataCallback<EmUserVo> dataCallback);

    /**
     * Batch form of getEmUser, keyed by numeric user ids rather than an emKey.
     */
    void listEmUsers(List<Integer> userIds, DataCallback<List<EmUserVo>> dataCallback);

    /**
     * No callback, so the caller gets no completion or failure signal.
     */
    void logoutChat();

    void getCurrentEmUser(DataCallback<EmUserVo> dataCallback);
}
