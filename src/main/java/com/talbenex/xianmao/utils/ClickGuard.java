/*
 * Throttles clicks with two static timestamps shared across the process, one for each check
 * method, both under a class-wide lock.
 */
package com.talbenex.xianmao.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class ClickGuard {

    /** 两次点击的最小间隔 */
    private static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    private static long lastDoubleClickTime;

    private ClickGuard() {
    }

    /**
     * 距上一次点击不足 MIN_INTERVAL_MS 时返回 true(这次点击应忽略),否则记下这次点击并返回 false
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected click leaves the timestamp alone. For example, after a click accepted at 1000
        // ms, a click at 1300 is rejected and one at 1600 passes, since it comes 600 ms after
        // 1000.
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * 同 isFastClick,但记自己的时间,两种检查互不影响
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastDoubleClickTime != 0 && now - lastDoubleClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
