/*
 * Clears or writes WebView cookies through the shared CookieManager and flushes after each change,
 * so the cookie store is written to disk.
 */
package com.belnevio.freeza.util;

import android.content.Context;
import android.webkit.CookieManager;

import java.util.Map;

/**
 * WebView 的 cookie
 */
public class CookieHelper {

    private CookieHelper() {
    }

    public static void clearCookies(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // With a null callback the removal runs asynchronously and reports no completion.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 把 params 的每一项作为 "key=value" cookie 写给 url
     */
    public static void syncCookies(Context context, String url, Map<String, String> params) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Each entry becomes its own cookie with no attributes added; an empty map only turns
        // cookie acceptance on and flushes.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue());
        }
        cookieManager.flush();
    }
}
