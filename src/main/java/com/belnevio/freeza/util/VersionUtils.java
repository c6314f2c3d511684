/*
 * Reads the app's version name and compares it with the one saved in a private "version"
 * SharedPreferences file. hasVersionChanged and isLegacyVersion read the saved value and
 * saveCurrentVersion overwrites it, so both checks must run before the save. The private helpers
 * get the Application from ApplicationHolder, which must already hold it.
 */
package com.belnevio.freeza.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talbenex.widget.ApplicationHolder;

/**
 * 应用版本,以及与上次运行时保存的版本比较
 */
public class VersionUtils {

    private static final String SAVED_VERSION_KEY = "saved_version_name";

    private VersionUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty name, which equals the default for a never-saved
            // version, so hasVersionChanged then reports no change.
            return "";
        }
    }

    private static String currentVersion() {
        return getVersionName(ApplicationHolder.getInstance().getApplication());
    }

    private static SharedPreferences prefs() {
        return ApplicationHolder.getInstance().getApplication().getSharedPreferences("version", Context.MODE_PRIVATE);
    }

    private static String savedVersion() {
        return prefs().getString(SAVED_VERSION_KEY, "");
    }

    /**
     * 当前版本与上次保存的版本不同(包括从未保存过)
     */
    public static boolean hasVersionChanged() {
        return !currentVersion().equals(savedVersion());
    }

    /**
     * 上次保存的版本比当前版本的主、次版本号旧(或从未保存过,即首次安装)
     */
    public static boolean isLegacyVersion() {
        String saved = savedVersion();
        if (TextUtils.isEmpty(saved)) {
            return true;
        }
        String[] old = saved.split("\\.");
        String[] now = currentVersion().split("\\.");
        // Only the first two parts are compared: saved 1.2.9 against current 1.3.0 gives 2 < 3, so
        // true, while 1.3.0 against 1.3.5 gives false.
        for (int i = 0; i < 2; i++) {
            int o = i < old.length ? parse(old[i]) : 0;
            int n = i < now.length ? parse(now[i]) : 0;
            if (o != n) {
                return o < n;
            }
        }
        return false;
    }

    public static void saveCurrentVersion() {
        prefs().edit().putString(SAVED_VERSION_KEY, currentVersion()).apply();
    }

    private static int parse(String part) {
        try {
            // Everything from the first non-digit on is dropped, so "3-beta" parses as 3, while
            // "beta" becomes an empty string that fails to parse and gives 0.
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
