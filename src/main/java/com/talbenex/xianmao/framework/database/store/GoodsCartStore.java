/*
 * Stores the goods cart as rows of the goods cart table. Writes are posted to the shared database
 * thread and run in call order; loadAll reads on the caller's thread and can miss writes that are
 * still queued. getDbModel turns a GoodsBasicInfo into a row, and setFromDb turns a row back.
 */
package com.talbenex.xianmao.framework.database.store;

import android.os.Handler;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Goodscart;
import com.talbenex.xianmao.framework.database.generator.GoodscartDao;
import com.talbenex.xianmao.framework.model.GoodsBasicInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsCartStore {
    private Handler handler;

    public GoodsCartStore(Handler handler) {
        this.handler = handler;
    }

    /**
     * Adds the item, or overwrites the stored row that has the same key.
     */
    public void save(final GoodsBasicInfo goodsBasicInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getGoodscartDao().insertOrReplace(goodsBasicInfo.getDbModel());
                }
            }
        });
    }

    /**
     * Replaces the whole cart. deleteAll empties the table, then the given items are inserted in
     * one transaction, so an empty list leaves the cart empty.
     */
    public void saveAll(final List<GoodsBasicInfo> goodsBasicInfos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager databaseManager = DatabaseManager.getInstance();
                if (null != databaseManager) {
                    databaseManager.getDaoSession().getGoodscartDao().deleteAll();
                    List<Goodscart> goodscarts = new ArrayList<>();
                    for (GoodsBasicInfo goodsBasicInfo : goodsBasicInfos) {
                        goodscarts.add(goodsBasicInfo.getDbModel());
                    }
                    databaseManager.getDaoSession().getGoodscartDao().insertOrReplaceInTx(goodscarts);
                }
            }
        });
    }

    /**
     * Items with the largest timestamp come first. An empty cart gives null.
     */
    public List<GoodsBasicInfo> loadAll() {
        List<GoodsBasicInfo> goodsBasicInfos = null;
        List<Goodscart> goodscarts = DatabaseManager.getInstance().getDaoSession().getGoodscartDao().queryBuilder().orderDesc(GoodscartDao.Properties.timestamp).build().list();
        if (null != goodscarts && goodscarts.size() > 0) {
            goodsBasicInfos = new ArrayList<>();
            for (Goodscart goodscart : goodscarts) {
                goodsBasicInfos.add(new GoodsBasicInfo().setFromDb(goodscart));
            }
        }
        return goodsBasicInfos;
    }

    /**
     * Queued like the other writes, so a save posted earlier still runs before this clear.
     */
    public void clear() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getDaoSession().getGoodscartDao().deleteAll();
            }
        });
    }

    /**
     * Deletes the row that matches the key of the item's getDbModel row.
     */
    public void remove(final GoodsBasicInfo goodsBasicInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GoodscartDao goodscartDao = DatabaseManager.getInstance().getDaoSession().getGoodscartDao();
                goodscartDao.delete(goodsBasicInfo.getDbModel());
            }
        });
    }
}
