/*
 * Turns purchase download events into system notifications: each onEvent overload builds a
 * notification through NotificationFactory with localized title and message text, then posts or
 * cancels it through the NotificationManager. A download's start, completion and failure
 * notifications share the event id but use different tags, so they are separate notifications.
 * Completion and failure first cancel the in-progress notification with that id, and a cancel
 * event removes it without posting anything. Text comes from the Context's resources, with the
 * purchase count rendered through a plurals resource.
 */
package com.solviren.android.ace.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.solviren.android.ace.R;

/**
 * Handles posting and canceling notifications for Ace.
 */
public class NotificationHandler {

    /**
     * NotificationManager matches on tag and id together, so these tags let one event id name
     * several distinct notifications.
     */
    private static final String DOWNLOAD_COMPLETE_NOTIFICATION_TAG = "NotificationHandler.DownloadCompleteNotificationTag";

    private static final String DOWNLOAD_FAILED_NOTIFICATION_TAG = "NotificationHandler.DownloadFailedNotificationTag";

    private static final String DOWNLOADING_NOTIFICATION_TAG = "NotificationHandler.DownloadingNotificationTag";

    /**
     * Used both to reach the NotificationManager system service and to read resource strings.
     */
    private final Context mContext;

    /**
     * create a notification handler.
     *
     * @param context The context in which to handle notifications.
     */
    public NotificationHandler(Context context) {
        mContext = context;
    }

    /**
     * Removes only the in-progress notification for this id; completed or failed notifications
     * under their own tags stay up.
     */
    private void cancelDownloadingNotification(int id) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DOWNLOADING_NOTIFICATION_TAG, id);
    }

    private void displayNotification(String tag, int id, Notification notification) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again with the same tag and id replaces the existing notification rather than
        // adding a second one.
        notificationManager.notify(tag, id, notification);
    }

    private String formatDownloadCompleteMessage(int quantity) {
        // The plural phrase from getQuantityString is passed as the format argument of the message
        // string.
        return mContext.getResources().getString(R.string.download_notification_complete_message, getQuantityString(quantity));
    }

    private String formatDownloadFailedMessage(int quantity) {
        return mContext.getResources().getString(R.string.download_notification_failed_message, getQuantityString(quantity));
    }

    private String formatDownloadStartMessage(int quantity) {
        return mContext.getResources().getString(R.string.download_notification_downloading_message, getQuantityString(quantity));
    }

    /**
     * Event handler for {@link com.solviren.android.ace.notifications.NotificationEvents.PurchaseDownloadStartEvent}.
     *
     * @param downloadEventStart The event.
     */
    public void onEvent(NotificationEvents.PurchaseDownloadStartEvent downloadEventStart) {
        // The factory gives this notification the system download icon and an indeterminate
        // progress bar, and no click intent.
        Notification notification = NotificationFactory.createDownloadingNotification(mContext, getDownloadStartTitle(), formatDownloadStartMessage(downloadEventStart.getQuantity()));
        displayNotification(DOWNLOADING_NOTIFICATION_TAG, downloadEventStart.getId(), notification);
    }

    /**
     * Event handler for {@link com.solviren.android.ace.notifications.NotificationEvents.PurchaseDownloadCompleteEvent}.
     *
     * @param downloadCompleteEvent The event.
     */
    public void onEvent(NotificationEvents.PurchaseDownloadCompleteEvent downloadCompleteEvent) {
        Notification notification = NotificationFactory.createAceNotification(mContext, getDownloadCompleteTitle(), formatDownloadCompleteMessage(downloadCompleteEvent.getQuantity()));
        // Cancelled before the result is posted so the progress notification does not stay up
        // beside the completed one.
        cancelDownloadingNotification(downloadCompleteEvent.getId());
        displayNotification(DOWNLOAD_COMPLETE_NOTIFICATION_TAG, downloadCompleteEvent.getId(), notification);
    }

    /**
     * Event handler for {@link com.solviren.android.ace.notifications.NotificationEvents.PurchaseDownloadFailedEvent}.
     *
     * @param downloadFailedEvent The event.
     */
    public void onEvent(NotificationEvents.PurchaseDownloadFailedEvent downloadFailedEvent) {
        Notification notification = NotificationFactory.createAceNotification(mContext, getDownloadFailedTitle(), formatDownloadFailedMessage(downloadFailedEvent.getQuantity()));
        cancelDownloadingNotification(downloadFailedEvent.getId());
        displayNotification(DOWNLOAD_FAILED_NOTIFICATION_TAG, downloadFailedEvent.getId(), notification);
    }

    /**
     * Cancels the downloading notification with the event's id.
     *
     * @param event The event.
     */
    public void onEvent(NotificationEvents.PurchaseDownloadCancelEvent event) {
        // Nothing is posted in its place, so a cancelled download leaves no notification behind.
        cancelDownloadingNotification(event.getId());
    }

    private String getDownloadCompleteTitle() {
        return mContext.getResources().getString(R.string.download_notification_complete_title);
    }

    private String getDownloadFailedTitle() {
        return mContext.getResources().getString(R.string.download_notification_failed_title);
    }

    private String getDownloadStartTitle() {
        return mContext.getResources().getString(R.string.download_notification_downloading_title);
    }

    private String getQuantityString(int quantity) {
        // quantity is used twice: to pick the plural form (for example 1 selects the "one" form)
        // and as the format argument that fills that form.
        return mContext.getResources().getQuantityString(R.plurals.purchases, quantity, quantity);
    }
}
