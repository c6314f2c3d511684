/*
 * Checks chat text against groups of sensitive words and returns the reminder text of the first
 * group with a hit. The groups live in a lazily created singleton. They are filled from a disk
 * cache entry or, failing that, by an asynchronous fetch whose result arrives later. prepare
 * preloads them; release drops both the list and the instance.
 */
package com.talbenex.xianmao.biz.chat;

import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.framework.api2.ApiManager;
import com.talbenex.xianmao.framework.callback.WeakContextCallback;
import com.talbenex.framework.model.SensitiveWords;
import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.widget.DiskCache;

import java.util.List;

/**
 * 敏感词过滤类, 单例
 *
 */
public class SensitiveWordFilter {

    private static SensitiveWordFilter instance = null;

    //LIST
    private List<SensitiveWords> sensitiveWords = null;

    //constructor
    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            instance = new SensitiveWordFilter();
        }

        return instance;
    }


    //Methods called from outside
    /**
     * 准备工作
     */
    public void prepare() {
        loadSensitiveWords();
    }

    /**
     * 调用这个方法以释放资源
     */
    public void release() {
        if (sensitiveWords != null) {
            sensitiveWords.clear();
            sensitiveWords = null;
        }

        // Clearing the static reference means the next getInstance builds a new filter with no
        // words loaded.
        instance = null;
    }

    /**
     * 匹配关键词，如果匹配成功，返回提示语
     */
    public String matchRemind(String word) {
        String remind = null;
        if (TextUtils.isEmpty(word)) {
            return remind;
        }

        // With no words loaded, a cached list is used at once. If only the network fetch was
        // started, this call returns null, and later calls can match once the fetch arrives.
        if (!(sensitiveWords != null && sensitiveWords.size() > 0)) {
            if (!loadSensitiveWords()) {
                return remind;
            }
        }

        boolean isMatched = false;
        // Groups are tried in list order, and the break plus isMatched stop at the first hit. A
        // hit means the lower-cased input, after CommonUtils.cleanText, contains a lower-cased
        // word; groups with null or empty word lists are skipped.
        for (SensitiveWords sw : sensitiveWords) {
            if (isMatched) {
                break;
            }

            if (sw.getWords() != null && sw.getWords().size() > 0) {
                for (String w : sw.getWords()) {
                    if (CommonUtils.cleanText(word.toLowerCase()).contains(w.toLowerCase())) {
                        isMatched = true;
                        remind = sw.getRemind();

                        break;
                    }
                }
            }
        }

        return remind;
    }




    /**
     * 加载关键词，本地缓存存在时返回true，否则异步请求并返回false
     */
    public boolean loadSensitiveWords() {
        //check local cache first
        boolean result = false;

        DiskCache dataCache = DiskCache.get(AdApplication.getInstance());
        Object cacheObject = dataCache.getAsObject("sensitivity_words");
        // The cache entry "sensitivity_words" is one SensitiveWords object whose getSensitiveWords
        // holds the groups.
        if (cacheObject != null) {
            SensitiveWords word = (SensitiveWords) cacheObject;
            sensitiveWords = word.getSensitiveWords();

            result = true;
        } else {
            // The callback only assigns the field when data arrives; until then matchRemind finds
            // no words.
            ApiManager.getInstance().getLaunchApi().fetchSensitiveWords(new WeakContextCallback(AdApplication.getInstance()) {
                @Override
                public void onDataReceived(Object data) {
                    onWordsLoaded((List<SensitiveWords>) data);
                }

                public void onWordsLoaded(List<SensitiveWords> list) {
                    sensitiveWords = list;
                }
            });

            result = false;
        }

        return result;
    }
}
