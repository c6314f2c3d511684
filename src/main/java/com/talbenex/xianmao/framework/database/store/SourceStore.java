/*
 * Records source strings and checks whether a given one was recorded before. Unlike the other
 * stores it has no handler, so both methods block on the caller's thread.
 */
package com.talbenex.xianmao.framework.database.store;

import android.text.TextUtils;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Source;
import com.talbenex.xianmao.framework.database.generator.SourceDao;

import java.util.List;

public class SourceStore {

    public SourceStore() {
    }

    /**
     * Null or empty input returns false without a query. Otherwise the result is true if any row
     * has an exactly equal source.
     */
    public boolean contains(String source) {
        boolean contains = false;
        if (!TextUtils.isEmpty(source)) {
            List<Source> sources = DatabaseManager.getInstance().getDaoSession().getSourceDao().queryBuilder().where(SourceDao.Properties.source.eq(source)).list();
            contains = null != sources && sources.size() > 0;
        }
        return contains;
    }

    public void save(final String src) {
        Source source = new Source();
        source.setSource(src);
        DatabaseManager.getInstance().getDaoSession().getSourceDao().insertOrReplace(source);
    }
}
