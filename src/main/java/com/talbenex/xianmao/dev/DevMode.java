/*
 * Stores a dev-mode flag in SharedPrefs and switches the API base URL, the EMClient app key and
 * the SDK debug setting to match it. setDevMode writes the flag before calling applyAppKey, which
 * reads the flag back from SharedPrefs, so it sees the new value.
 */
package com.talbenex.xianmao.dev;

import com.talbenex.config.SdkConfig;
import com.talbenex.xianmao.framework.api2.ApiEndpoints;
import com.talbenex.xianmao.utils.SharedPrefs;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;

public class DevMode {

    private static final String devModeKey = "SP_DEV";

    public static boolean isDevMode() {
        return SharedPrefs.getBoolean(devModeKey);
    }

    /**
     * Sends the stored flag back out to the base URL, app key and debug setting without changing
     * the flag.
     */
    public static void reapplyDevMode() {
        setDevMode(isDevMode());
    }

    public static void setDevMode(boolean devMode) {
        SharedPrefs.putBoolean(devModeKey, devMode);

        if (devMode) {
            ApiEndpoints.getInstance().setBaseUrl(ApiEndpoints.ALTERNATE_BASE_URL);
        } else {
            ApiEndpoints.getInstance().setBaseUrl(ApiEndpoints.DEFAULT_BASE_URL);
        }

        applyAppKey(EMClient.getInstance().getOptions());
        SdkConfig.getInstance().setDebug(devMode);
    }

    /**
     * A null options object is left alone. The key is chosen from the stored flag, not from a
     * parameter.
     */
    public static void applyAppKey(EMOptions options) {
        boolean devMode = isDevMode();

        if (options != null) {
            if (devMode) {
                options.setAppKey("ORG_NAME#DEV_APP_NAME");
            } else {
                options.setAppKey("ORG_NAME#APP_NAME");
            }
        }
    }
}
