/*
 * Holds two stateless helpers: one reads the active network's type, the other URL-encodes text.
 */
package com.talbenex.xianmao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 网络相关工具
 */
public class NetworkUtils {

    /**
     * 当前活动网络的类型(ConnectivityManager.TYPE_WIFI、TYPE_MOBILE…),没有网络时为 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = (cm != null) ? cm.getActiveNetworkInfo() : null;
        // A network that exists but is not yet connected also gives -1, as does a missing
        // ConnectivityManager.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    /**
     * 按 UTF-8 做 URL 编码
     */
    public static String encode(String text) {
        try {
            // Uses form encoding: spaces become + and reserved characters are escaped, so "a b&c"
            // becomes "a+b%26c".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
