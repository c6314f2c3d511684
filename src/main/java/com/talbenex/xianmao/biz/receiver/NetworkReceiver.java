/*
 * Handles a broadcast by looking up the mobile and WiFi network states and, whenever either one is
 * connected, calling HxManager.loginHX with the receiving context.
 */
package com.talbenex.xianmao.biz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talbenex.xianmao.huanxin.HxManager;

/**
 * 网络状态变化的广播接收器：移动网络或 WiFi 已连接时自动登录环信.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo can return null for a network type the device does not support, so each
        // result is null-checked before isConnected is called.
        if ((mobNetInfo != null && mobNetInfo.isConnected()) || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            HxManager.loginHX(context);
        }
    }
}
