/*
 * Keeps search keywords grouped by an int type, at most maxKeywords of each type. save is posted
 * to the shared database thread, and loadKeywords reads on the caller's thread.
 */
package com.talbenex.xianmao.framework.database.store;

import android.os.Handler;

import com.talbenex.xianmao.framework.database.DatabaseManager;
import com.talbenex.xianmao.framework.database.generator.Keyword;
import com.talbenex.xianmao.framework.database.generator.KeywordDao;
import com.talbenex.xianmao.framework.model.Word;

import java.util.ArrayList;
import java.util.List;

public class KeywordStore {
    private Handler handler;

    private final static int maxKeywords = 10;

    public KeywordStore(Handler handler) {
        this.handler = handler;
    }

    public void clear() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DatabaseManager.getInstance().getDaoSession().getKeywordDao().deleteAll();
            }
        });
    }

    /**
     * The count and the trim are done per type, so keywords of one type never push out those of
     * another. With 10 stored for type 2, the first row the unordered query returns is deleted and
     * the new one is inserted, leaving 10. The timestamp is taken when the runnable runs, not when
     * save is called.
     */
    public void save(final String keyword, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                KeywordDao keywordDao = DatabaseManager.getInstance().getDaoSession().getKeywordDao();
                List<Keyword> keywords = keywordDao.queryBuilder().where(KeywordDao.Properties.type.eq(type)).list();
                // 最多存储maxKeywords个关键字
                if (keywords.size() >= maxKeywords) {
                    keywordDao.delete(keywords.get(0));
                }
                Keyword entry = new Keyword();
                entry.setType(type);
                entry.setKeyword(keyword);
                entry.setTimestamp(System.currentTimeMillis());

                keywordDao.insertOrReplace(entry);
            }
        });
    }

    /**
     * Returns the matches for one type sorted on timemap, largest first. The result is always a
     * new list, empty when nothing matches, never null.
     */
    public List<Word> loadKeywords(int type) {
        List<Keyword> keywords = DatabaseManager.getInstance().getDaoSession().getKeywordDao().queryBuilder().orderDesc(KeywordDao.Properties.timemap).where(KeywordDao.Properties.type.eq(type)).list();
        List<Word> result = new ArrayList<>(keywords.size());
        for (Keyword keyword : keywords) {
            Word word = new Word();
            word.setWord(keyword.getKeyword());
            result.add(word);
        }
        return result;
    }
}
