// Stand-in for the Bugly upgrade module (not served): keeps the settings the app makes, checks
// with no one and never offers an upgrade.
package com.tencent.bugly.beta;

import java.util.ArrayList;
import java.util.List;

public class Beta {

    public static boolean autoInit;
    public static boolean autoCheckUpgrade;
    public static long upgradeCheckPeriod;
    public static long initDelay;
    public static int upgradeDialogLayoutId;
    public static boolean enableHotfix;
    public static final List<Class<?>> canShowUpgradeActs = new ArrayList<>();

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
