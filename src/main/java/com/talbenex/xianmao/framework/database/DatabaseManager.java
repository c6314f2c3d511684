/*
 * Holds one manager that opens the app's database on demand, hands out a single shared DAO
 * session, and builds each store once. Every store except SourceStore gets the same Handler, which
 * is bound to one background thread named db-thread, so writes posted by any store run one at a
 * time in the order they were posted. The first thread to call getDaoSession opens the database.
 * release clears the session, closes the database, stops the thread and drops the manager, so the
 * next getInstance starts over.
 */
package com.talbenex.xianmao.framework.database;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.database.generator.DaoMaster;
import com.talbenex.xianmao.framework.database.generator.DaoSession;
import com.talbenex.xianmao.framework.database.store.AddressStore;
import com.talbenex.xianmao.framework.database.store.BrandStore;
import com.talbenex.xianmao.framework.database.store.DatabaseOpenHelper;
import com.talbenex.xianmao.framework.database.store.GoodsCartStore;
import com.talbenex.xianmao.framework.database.store.KeywordStore;
import com.talbenex.xianmao.framework.database.store.NotificationStore;
import com.talbenex.xianmao.framework.database.store.SourceStore;

public class DatabaseManager {
    /**
     * File name given to DatabaseOpenHelper when the database is first opened.
     */
    public static final String databaseName = "talbenex";

    private static DatabaseManager instance;
    /**
     * initHandler creates these once and every handler-based store shares them; release clears
     * both together.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    private AddressStore addressStore;

    private GoodsCartStore goodsCartStore;

    private NotificationStore notificationStore;

    private KeywordStore keywordStore;

    private SourceStore sourceStore;

    private BrandStore brandStore;

    private DatabaseManager() {
    }

    /**
     * Creates the manager on the first call, and again after release has cleared it.
     */
    public static DatabaseManager getInstance() {
        if (null == instance) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    /**
     * initHandler runs first so the store is built with a live handler. The store is cached, so
     * later calls return the same object bound to that same handler.
     */
    public AddressStore getAddressStore() {
        initHandler();
        if (null == addressStore) {
            addressStore = new AddressStore(handler);
        }
        return addressStore;
    }

    public GoodsCartStore getGoodsCartStore() {
        initHandler();
        if (null == goodsCartStore) {
            goodsCartStore = new GoodsCartStore(handler);
        }
        return goodsCartStore;
    }

    public NotificationStore getNotificationStore() {
        initHandler();
        if (null == notificationStore) {
            notificationStore = new NotificationStore(handler);
        }
        return notificationStore;
    }

    /**
     * The thread is started only once. getLooper blocks until the started thread has prepared its
     * looper, so the handler is never built without one.
     */
    private void initHandler() {
        if (null == handlerThread) {
            handlerThread = new HandlerThread("db-thread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public DaoMaster getDaoMaster() {
        if (null == daoMaster) {
            // Opening the writable database is where the open helper creates the tables or runs
            // its upgrade.
            SQLiteDatabase db = new DatabaseOpenHelper(AdApplication.getInstance(), databaseName, null).getWritableDatabase();
            daoMaster = new DaoMaster(db);
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        if (null == daoSession) {
            if (null == daoMaster) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public KeywordStore getKeywordStore() {
        initHandler();
        if (null == keywordStore) {
            keywordStore = new KeywordStore(handler);
        }
        return keywordStore;
    }

    /**
     * SourceStore gets no handler and does its work on the caller's thread, yet this call still
     * starts the shared thread.
     */
    public SourceStore getSourceStore() {
        initHandler();
        if (null == sourceStore) {
            sourceStore = new SourceStore();
        }
        return sourceStore;
    }

    public BrandStore getBrandStore() {
        initHandler();
        if (null == brandStore) {
            brandStore = new BrandStore(handler);
        }
        return brandStore;
    }

    /**
     * The session cache is cleared before the database under it is closed. quit() drops any
     * runnables still queued. Stores handed out earlier keep the old, stopped handler.
     */
    public void release() {
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }

        if (null != daoMaster) {
            daoMaster.getDatabase().close();
            daoMaster = null;
        }
        if (null != handlerThread) {
            try {
                handlerThread.quit();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            handler = null;
            handlerThread = null;
        }
        instance = null;
    }
}
