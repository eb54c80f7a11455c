package com.solviren.android.ace.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.solviren.android.ace.R;
import com.solviren.android.common.util.DeprecationUtil;

/**
 * Factory to wrap notification creation logic.
 */
public class NotificationFactory {

    /**
     * Code that should be unique if sending an intent.
     */
    private static final int REQUEST_CODE = 100;

    /**
     * Create an Ace notification with the same text in the title, details and ticker.
     *
     * @param context  The context in which to create the notification.
     * @param title    The title of the notification.
     * @param contents The contents of the notification.
     * @return the notification.
     */
    public static Notification createAceNotification(Context context, String title, String contents) {
        // The contents string also serves as the expanded big-text details and the ticker, and no
        // tap intent is attached.
        return createAceNotification(context, title, contents, contents, contents, null);
    }

    /**
     * Create a notification for purchases that are in the process of downloading.
     *
     * @param context  The context in which to create the notification.
     * @param title    The title of the notification.
     * @param contents The contents of the notification.
     * @return the notification.
     */
    public static Notification createDownloadingNotification(Context context, String title, String contents) {
        // No tap intent is passed, so tapping the downloading notification does nothing.
        NotificationCompat.Builder builder = createNotificationBuilder(context, title, contents, contents, contents, null);
        // The system download icon replaces the Ace icon here; progress with max 0 and
        // indeterminate true shows an animated bar without a percentage.
        builder.setSmallIcon(android.R.drawable.stat_sys_download).setProgress(0, 0, true);
        return builder.build();
    }

    /**
     * The content intent is null when no intent is given, leaving the notification with no tap
     * action.
     */
    private static NotificationCompat.Builder createNotificationBuilder(Context context, String title, String contents, String details, String ticker, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title)
                .setContentText(contents)
                .setContentIntent(createPendingIntent(context, intent))
                .setTicker(ticker)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(details));
        return builder;
    }

    private static PendingIntent createPendingIntent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        // The request code is fixed at 100, so each new notification with an intent cancels the
        // pending intent of the previous one.
        return PendingIntent.getActivity(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT | DeprecationUtil.pendingIntentFlagImmutable());
    }

    /**
     * Create an ace notification.
     *
     * @param context  The context in which to create the notification.
     * @param title    The title of the notification.
     * @param contents The contents of the notification.
     * @param details  The details of the notification.
     * @param ticker   The ticker of the notification.
     * @param intent   The intent for clicking the notification.
     * @return the notification.
     */
    public static Notification createAceNotification(Context context, String title, String contents, String details, String ticker, Intent intent) {
        // The same drawable serves as both the small status bar icon and the large icon bitmap.
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon);
        NotificationCompat.Builder builder = createNotificationBuilder(context, title, contents, details, ticker, intent);
        builder.setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(icon)
                .setWhen(System.currentTimeMillis()).setAutoCancel(true);
        return builder.build();
    }
}
