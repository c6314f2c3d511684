/*
 * Caches notifications in the notification table through two write paths that keep different rows:
 * saveAll replaces the whole table, while save merges by notice id. Both are posted to the shared
 * database thread and run in call order. loadAll reads on the caller's thread and returns at most
 * the 20 newest by creation time, however many rows are stored.
 */
package com.talbenex.xianmao.framework.database.store;

import android.os.Handler;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Notification2;
import com.talbenex.xianmao.framework.database.generator.NotificationDao;
import com.talbenex.xianmao.framework.model.NotificationVo;

import java.util.ArrayList;
import java.util.List;

public class NotificationStore {
    private Handler handler;

    public NotificationStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * The table is emptied before the insert, so notices missing from the list are gone
     * afterwards: with {1, 2, 3} stored, saveAll([3, 4]) leaves {3, 4}.
     */
    public void saveAll(final List<NotificationVo> notificationVos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getNotificationDao().deleteAll();
                    List<Notification2> notifications = new ArrayList<>();
                    for (NotificationVo notificationVo : notificationVos) {
                        notifications.add(notificationVo.getDbModel());
                    }
                    databaseManager.getDaoSession().getNotificationDao().insertOrReplaceInTx(notifications);
                }
            }
        });
    }

    /**
     * Adds the given notifications in one transaction, one row per notice id: a stored notice is
     * replaced, the others stay. An answer holding only newer notices keeps the older ones stored.
     */
    public void save(final List<NotificationVo> notificationVos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    List<Notification2> notifications = new ArrayList<>();
                    for (NotificationVo notificationVo : notificationVos) {
                        notifications.add(notificationVo.getDbModel());
                    }
                    databaseManager.getDaoSession().getNotificationDao().insertOrReplaceInTx(notifications);
                }
            }
        });
    }

    public List<NotificationVo> loadAll() {
        List<NotificationVo> notifications = null;
        // limit(20) caps only what is read, not what is stored. Rows added through save keep
        // piling up, and with 30 stored only the 20 with the largest createTime come back, newest
        // first.
        List<Notification2> notificationList = DatabaseManager.getInstance().getDaoSession().getNotificationDao().queryBuilder().orderDesc(NotificationDao.Properties.createTime).limit(20).build().list();
        // No rows gives null rather than an empty list.
        if (null != notificationList && notificationList.size() > 0) {
            notifications = new ArrayList<>();
            for (Notification2 notification : notificationList) {
                NotificationVo notificationVo = new NotificationVo();
                notificationVo.setFromdb(notification);
                notifications.add(notificationVo);
            }
        }
        return notifications;
    }

    /**
     * Runs after every save or saveAll posted before it, so the table is empty once it has run.
     */
    public void clear() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getNotificationDao().deleteAll();
                }
            }
        });
    }
}
