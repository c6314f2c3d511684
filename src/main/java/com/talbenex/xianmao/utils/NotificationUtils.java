/*
 * Notification helpers: a lazily cached NotificationManager, cancelling every notification, and
 * building a Notification through NotificationCompat. When needNotify is set, the build also adds
 * vibration and, with the ringer in normal mode, sound.
 */
package com.talbenex.xianmao.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.support.v4.app.NotificationCompat;

import com.talbenex.xianmao.R;
import com.talbenex.widget.ApplicationHolder;

public class NotificationUtils {
    /**
     * Filled from the first context passed to getNotificationManager; later calls return it and
     * ignore their context.
     */
    private static NotificationManager notificationManager;
    public static NotificationManager getNotificationManager(Context context) {
        if(notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        return notificationManager;
    }

    public static void cancelAll(Context context) {
        try {
            // Looks the service up afresh instead of using the cached manager. A null context does
            // nothing, and any Throwable is swallowed silently.
            if (context != null) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancelAll();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 构造 {@link Notification}
     *
     * @param context
     * @param pendingIntent
     * @param smallIconResId 小图标ID
     * @param largeIconResId 大图标ID
     * @param bmp            大图标对象
     * @param summary        主题
     * @param title          标题
     * @param msg            内容
     * @param needNotify     是否需要提醒
     * @return {@link Notification}
     */
    public static Notification buildNotification(Context context,
                                                 PendingIntent pendingIntent, int smallIconResId, int largeIconResId,
                                                 Bitmap bmp, String summary, String title, String msg, boolean needNotify) {
        // When no bitmap is given, the large icon resource is loaded from the application's
        // resources. The drawable must be a BitmapDrawable, otherwise the cast throws.
        if (bmp == null) {
            BitmapDrawable bd = (BitmapDrawable) ApplicationHolder.getInstance().getApplication().getResources()
                    .getDrawable(largeIconResId);
            if (bd != null) {
                bmp = bd.getBitmap();
            } else {
                bmp = ((BitmapDrawable) ApplicationHolder.getInstance().getApplication().getResources()
                        .getDrawable(R.drawable.app_icon)).getBitmap();
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        // The small icon is set to R.drawable.app_icon.
        builder.setLargeIcon(bmp)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(title)
                .setContentText(msg);
        builder.setTicker(summary);
        builder.setContentIntent(pendingIntent);

        // The notification clears when tapped and alerts only once across updates. The light
        // blinks green, 5000 ms on and 5000 ms off.
        builder.setAutoCancel(true).setOnlyAlertOnce(true)
                .setLights(Color.GREEN, 5000, 5000);

        // Example: needNotify true with the ringer on silent gives DEFAULT_VIBRATE alone, and with
        // the ringer normal it also adds DEFAULT_SOUND. needNotify false leaves 0.
        int defaults = 0;
        if (needNotify) {
            defaults |= Notification.DEFAULT_VIBRATE;

            AudioManager audioService = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            defaults |= (audioService.getRingerMode() ==
                    AudioManager.RINGER_MODE_NORMAL ?
                    Notification.DEFAULT_SOUND : 0);
        }

        // With no flags, setDefaults is not called and the builder's own defaults stay.
        if (defaults != 0) {
            builder.setDefaults(defaults);
        }

        return builder.build();
    }

}
