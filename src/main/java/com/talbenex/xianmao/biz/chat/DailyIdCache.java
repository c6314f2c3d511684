/*
 * Keeps one process-wide set of integer ids that empties once a day has passed since the last
 * reset, so callers can tell whether an id was already recorded. addIfNew and isRecorded check for
 * expiry first; addId and clear act on the set directly.
 */
package com.talbenex.xianmao.biz.chat;

import java.util.HashSet;
import java.util.Set;

/**
 * 缓存每日已记录的Id, 每天自动清除
 *
 */
public class DailyIdCache {

    /**
     * 86,400,000 ms, which fits in an int.
     */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;  //1 day / millis


    //Instance
    private static class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, so the single instance is created
         * lazily.
         */
        static final DailyIdCache instance =new DailyIdCache();
    }

    public static DailyIdCache getInstance() {
        return InstanceHolder.instance;
    }

    //Attribute
    private Set<Integer> ids = new HashSet<Integer>();

    private long lastResetTime = System.currentTimeMillis();


    //Constructor
    private DailyIdCache() {
    }


    //Methods
    public boolean addIfNew(int id) {
        resetIfExpired();
        return addId(id);
    }

    public boolean isRecorded(int id) {
        resetIfExpired();
        return (ids == null || ids.size() == 0) ? false : ids.contains(Integer.valueOf(id));
    }

    public boolean addId(int id) {
        return ids.add(Integer.valueOf(id));
    }

    public void clear() {
        if (ids != null && ids.size() > 0) {
            ids.clear();
        }
    }

    private boolean resetIfExpired() {
        boolean expired = false;
        // Counts elapsed time since the last reset, not calendar days. A reset at 10:00 clears
        // again on the first check at or after 10:00 the next day.
        if ((System.currentTimeMillis() - lastResetTime) >= ONE_DAY_MILLIS) {
            expired = true;
            lastResetTime = System.currentTimeMillis();
            clear();
        }
        return expired;
    }
}
