package com.talbenex.xianmao.framework.api2;

import com.talbenex.framework.model.AdObject;
import com.talbenex.xianmao.framework.model.NotificationTypeVo;
import com.talbenex.xianmao.framework.model.NotificationVo;

import java.util.List;

/**
 * Description 通知消息相关接口
 */
public interface NotificationApi {
    /**
     * reqType is passed as an int, not a boolean.
     */
    void getNotificationList(int type, int page, int reqType, DataCallback<AdObject<NotificationVo>> dataCallback);

    void listNotificationTypes(DataCallback<List<NotificationTypeVo>> dataCallback);

    /**
     * Takes only a callback. The count arrives as an Integer.
     */
    void getUnreadCount(DataCallback<Integer> dataCallback);

    /**
     * Binds this device's push registration id to the user. A null id binds nothing.
     */
    void bindRegId(String regId);
}
