/*
 * Tracks one-time UI prompts as boolean flags in SharedPrefs, plus the last sign-in time. The
 * should-show checks return the negation of the stored flag, so a prompt shows until its mark
 * method sets the flag to true. The consume methods read and write in one call. Their return
 * polarity differs from one method to the next.
 */
package com.talbenex.xianmao.framework.cache;

import com.talbenex.xianmao.utils.CommonUtils;
import com.talbenex.xianmao.utils.SharedPrefs;

public class GuideState {

    //主页回收提示
    private static final String homeRecoveryGuideKey = "SP_HOME_RECOVERY_GUILD";
    public static boolean shouldShowHomeRecoveryGuide() {
        boolean shown = SharedPrefs.getBoolean(homeRecoveryGuideKey);
        return !shown;
    }
    public static void markHomeRecoveryGuideShown() {
        SharedPrefs.putBoolean(homeRecoveryGuideKey, true);
    }

    //关于发布页面提示
    private static final String releaseGuideKey = "SP_RELEASE_GUILD_NEW";
    public static boolean shouldShowReleaseGuide() {
        boolean shown = SharedPrefs.getBoolean(releaseGuideKey);
        return !shown;
    }

    public static void markReleaseGuideShown() {
        SharedPrefs.putBoolean(releaseGuideKey, true);
    }

    // 我的页顾问入口提示
    private static final String mineAdviserEnterKey = "SP_MINE_ADVISER_ENTER";
    // 我的页顾问气泡
    private static final String mineAdviserPromptKey = "SP_MINE_ADVISER_PROMPT";

    public static boolean shouldShowMineAdviserEnter(){
        boolean shown = SharedPrefs.getBoolean(mineAdviserEnterKey);
        return !shown;
    }

    public static boolean shouldShowMineAdviserPrompt(){
        boolean shown = SharedPrefs.getBoolean(mineAdviserPromptKey);
        return !shown;
    }

    public static void markMineAdviserEnterShown(){
        SharedPrefs.putBoolean(mineAdviserEnterKey, true);
    }

    public static void markMineAdviserPromptShown(){
        SharedPrefs.putBoolean(mineAdviserPromptKey, true);
    }

    public static final String labelFirst = "顾问";
    public static final String labelSecond = "奢服务";
    @Deprecated
    private static final String homeUsedKey = "SP_HOME_USED";

    public static void markHomeUsed() {
        SharedPrefs.putBoolean(homeUsedKey, true);
    }

    /**
     * Returns the flag as stored: true after markHomeUsed. This is the opposite of the should-show
     * methods, which invert their flag.
     */
    public static boolean isHomeUsed() {
        return SharedPrefs.getBoolean(homeUsedKey);
    }

    //佣金
    @Deprecated
    private static final String commissionGuideKey = "SP_COMMISSION_GUIDE";

    /**
     * Returns the flag as is, so true means the guide was already shown.
     */
    public static boolean isCommissionGuideShown() {
        boolean shown = SharedPrefs.getBoolean(commissionGuideKey);
        return shown;
    }

    public static void markCommissionGuideShown() {
        SharedPrefs.putBoolean(commissionGuideKey, true);
    }

    //评价状态
    private static final String appraiseKey = "SP_APPRAISE";

    public static void markAppraised() {
        SharedPrefs.putBoolean(appraiseKey, true);
    }

    /**
     * Returns true whatever is stored.
     */
    public static boolean alwaysEnabled() {
        return true;
    }

    //我的 顾问指引
    private static final String adviserGuideKey = "SP_ADVISER_GUIDE";

    /**
     * Returns the old flag, then sets it to true. The first call gives false and every later call
     * gives true, which is the opposite of consumeHomeWaterGuide.
     */
    public static boolean consumeAdviserGuide() {
        final boolean shown = SharedPrefs.getBoolean(adviserGuideKey);
        SharedPrefs.putBoolean(adviserGuideKey, true);
        return shown;
    }

    //首页 水波纹 指引
    private static final String homeWaterGuideKey = "SP_HOME_WATER_GUIDE_2";

    public static boolean shouldShowHomeWaterGuide() {
        boolean shown = SharedPrefs.getBoolean(homeWaterGuideKey);
        return !shown;
    }

    /**
     * Gives true only on the first call, while the flag is unset, then marks it shown. Every later
     * call gives false.
     */
    public static boolean consumeHomeWaterGuide() {
        final boolean shouldShow = shouldShowHomeWaterGuide();
        SharedPrefs.putBoolean(homeWaterGuideKey, true);
        return shouldShow;
    }

    private static final String crashGuideKey = "SP_CRASH_GUIDE";

    /**
     * Returns the flag and resets it to false, so each markCrashGuideShown is reported by one
     * consume call. For example, mark then consume gives true, and a second consume gives false.
     */
    public static boolean consumeCrashGuide() {
        boolean shown = SharedPrefs.getBoolean(crashGuideKey);
        SharedPrefs.putBoolean(crashGuideKey, false);
        return shown;
    }

    public static void markCrashGuideShown() {
        SharedPrefs.putBoolean(crashGuideKey, true);
    }

    private static final String signTimeKey = "SP_SIGN_TIME";

    /**
     * Compares the stored sign time with the given millisecond timestamp through
     * CommonUtils.isSameDay. Before any recordSignTime, the stored value is whatever getLong
     * returns for a missing key.
     */
    public static boolean isSameSignDay(long timestamp) {
        long signTime = SharedPrefs.getLong(signTimeKey);
        return CommonUtils.isSameDay(signTime, timestamp);
    }

    /**
     * Stores the current wall-clock time, which isSameSignDay later compares against.
     */
    public static void recordSignTime() {
        SharedPrefs.putLong(signTimeKey, System.currentTimeMillis());
    }

    //发佣金提示
    private static final String commissionSendGuideKey = "SP_COMMISSION_SEND_GUIDE";

    /**
     * Like isCommissionGuideShown, this returns true once the prompt has been shown.
     */
    public static final boolean isCommissionSendGuideShown() {
        boolean shown = SharedPrefs.getBoolean(commissionSendGuideKey);
        return shown;
    }

    public static final void markCommissionSendGuideShown() {
        SharedPrefs.putBoolean(commissionSendGuideKey, true);
    }

}
