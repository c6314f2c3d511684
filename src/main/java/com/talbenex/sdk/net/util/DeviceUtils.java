/*
 * Supplies a device identifier that is worked out on the first call and kept in the singleton
 * afterwards; getInstance and getDeviceId are both synchronized, so concurrent first calls produce
 * one instance and one value.
 */
package com.talbenex.sdk.net.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {

    private static final String PREFS_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "device_id";
    /** 部分设备上所有机器都返回的同一个 ANDROID_ID */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static DeviceUtils instance;

    private String deviceId;

    private DeviceUtils() {
    }

    public static synchronized DeviceUtils getInstance() {
        if (instance == null) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * ANDROID_ID;取不到可用值时用首次生成并保存的随机 UUID
     */
    public synchronized String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty ANDROID_ID or the known shared one is not used; a usable ANDROID_ID is returned
        // without being saved to preferences.
        if (!TextUtils.isEmpty(androidId) && !BROKEN_ANDROID_ID.equals(androidId)) {
            deviceId = androidId;
        } else {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            // The UUID is stored once and read back on later runs, so the fallback id stays the
            // same until the app's data is cleared.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
