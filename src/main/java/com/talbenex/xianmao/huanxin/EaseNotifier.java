/*
 * Works with the platform NotificationManager. init must run first: it keeps the application
 * context, fetches the manager and, on Android O and later, registers the chat channel that each
 * notification uses. Without init or a provider, onNewMesg returns without showing anything.
 */
package com.talbenex.xianmao.huanxin;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.talbenex.xianmao.framework.api2.ApiManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows a status bar notification for chat messages that arrive while the app is in the
 * background. The texts, icon and the screen opened on a tap come from the provider.
 */
public class EaseNotifier {
    /**
     * Serves as both the notification id and the PendingIntent request code, so each new batch
     * replaces the notification already shown.
     */
    private static final int NOTIFY_ID = 0x156;
    private static final String CHANNEL_ID = "chat";

    private Context appContext;
    private NotificationManager notificationManager;
    private EaseNotificationInfoProvider provider;

    public void init(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    /**
     * One notification stands for the whole batch; it names the newest message. Nothing is shown while
     * the settings' notification switch is off.
     */
    public void onNewMesg(List<EMMessage> messages) {
        if (null == messages || messages.isEmpty() || null == provider || null == notificationManager
                || !ApiManager.getInstance().getLaunchApi().isNotificationEnabled()) {
            return;
        }
        // Counts distinct senders. For example, messages from A, A and B give 2 senders and 3
        // messages, and both counts are passed to getLatestText.
        Set<String> fromUsers = new HashSet<String>();
        for (EMMessage message : messages) {
            fromUsers.add(message.getFrom());
        }
        // Only this last element drives the icon, title, ticker and launch intent.
        EMMessage latest = messages.get(messages.size() - 1);
        Intent intent = provider.getLaunchIntent(latest);
        // When the intent matches the one from the earlier batch, FLAG_UPDATE_CURRENT replaces its
        // extras, so a tap follows the newest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel(true) removes the notification once it is tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(provider.getSmallIcon(latest))
                .setContentTitle(provider.getTitle(latest))
                .setTicker(provider.getDisplayedText(latest))
                .setContentText(provider.getLatestText(latest, fromUsers.size(), messages.size()))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Each method receives the newest message of a batch; getLatestText also receives the sender
     * and message counts.
     */
    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
