/*
 * Stores a one-time recovery bid flag and an int recovery preference in SharedPrefs.
 */
package com.talbenex.xianmao.framework.cache;

import com.talbenex.xianmao.utils.SharedPrefs;

public class RecoveryPrefs {

    private static final String recoveryBidKey = "SP_RECOVERY_BID";

    /**
     * True only on the first call, because the flag is set before the method returns.
     */
    public static boolean consumeRecoveryBid() {
        boolean first = !SharedPrefs.getBoolean(recoveryBidKey);
        SharedPrefs.putBoolean(recoveryBidKey, true);
        return first;
    }

    private static final String recoveryPreferenceKey = "SP_RECOVERY_PREFERENCE";

    public static int getRecoveryPreference() {
        int preference = SharedPrefs.getInt(recoveryPreferenceKey);
        return preference;
    }

    public static void setRecoveryPreference(int preference) {
        SharedPrefs.putInt(recoveryPreferenceKey, preference);
    }

    /**
     * Writes 0 rather than removing the key, so a cleared preference reads back as 0.
     */
    public static void clearRecoveryPreference() {
        setRecoveryPreference(0);
    }
}
