/*
 * Static shortcuts that build a small map of event fields and send it as one analytics event. The
 * follow helpers set the page code from a class, and the search helpers set it from a Context's
 * class, through the shared cached event in AnalyticsManager2; they then track a region on that
 * event. trackShare skips the cached event and records through AnalyticsManager with a page code
 * the caller passes in. Region codes for follow and share come from integer resources.
 */
package com.talbenex.xianmao.framework.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.talbenex.xianmao.AdApplication;
import com.talbenex.xianmao.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {
    public static void trackFollowGoods(Class clazz, String goodId, int isFav) {
        Map<String, Object> followData = new HashMap<>();
        // A null or empty goodId leaves goodsId out, but isFollow is always put, so the map sent
        // is never empty.
        if (!TextUtils.isEmpty(goodId)) followData.put("goodsId", goodId);
        followData.put("isFollow", isFav);
        // enterClass must come first, because trackRegion drops the event when the cached view
        // code is not positive, e.g. when clazz has no registered or annotated code.
        AnalyticsManager2.getInstance().enterClass(clazz);
        AnalyticsManager2.getInstance().trackRegion
                (AdApplication.getInstance().getResources().getInteger(R.integer.analytics_follow_goods), followData);
    }

    public static void trackFollowUser(Class clazz, String goodId, int sellerId, int isFav) {
        Map<String, Object> followData = new HashMap<>();
        if (!TextUtils.isEmpty(goodId)) followData.put("goodsId", goodId);
        // A sellerId of 0 counts as absent and is left out of the map.
        if (sellerId != 0) followData.put("sellerId", sellerId);
        followData.put("isFollow", isFav);
        AnalyticsManager2.getInstance().enterClass(clazz);
        AnalyticsManager2.getInstance().trackRegion
                (AdApplication.getInstance().getResources().getInteger(R.integer.analytics_follow_user), followData);
    }

    public static void trackShare(int clickType, String goodsId, int pageCode) {
        Map<String, Object> shareEvent = new HashMap<>();
        // The goods id is stored under the key url, and clickType under channel.
        if (!TextUtils.isEmpty(goodsId)) shareEvent.put("url", goodsId);
        shareEvent.put("channel", clickType);
        AnalyticsManager.getInstance().recordEvent(pageCode,
                AdApplication.getInstance().getResources().getInteger(R.integer.analytics_share), 0, shareEvent);
    }

    public static void trackSearch(Context context, int regionCode, String searchKey) {
        Map<String, Object> searchEvent = new HashMap<>();
        if (!TextUtils.isEmpty(searchKey)) searchEvent.put("searchKey", searchKey);
        // The page code comes from the context's class; this is skipped while a fragment's code is
        // active.
        AnalyticsManager2.getInstance().enterPage(context);
        AnalyticsManager2.getInstance().trackRegion(regionCode, searchEvent);
    }

    /**
     * Builds and sends the same event as trackSearch, step for step.
     */
    public static void trackSearchAlt(Context context, int regionCode, String searchKey) {
        Map<String, Object> searchEvent = new HashMap<>();
        if (!TextUtils.isEmpty(searchKey)) searchEvent.put("searchKey", searchKey);
        AnalyticsManager2.getInstance().enterPage(context);
        AnalyticsManager2.getInstance().trackRegion(regionCode, searchEvent);
    }
}
