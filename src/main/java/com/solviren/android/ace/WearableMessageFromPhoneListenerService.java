/*
 * Receives navigation updates and state messages from the phone and routes them to the watch
 * screens. A data item on the navigation-data path becomes a maneuver intent. That intent goes to
 * the visible WearableManeuverActivity as a local broadcast, or else is posted as notification 1,
 * whose display intent opens that activity. Messages start or stop the navigation state, or cancel
 * the notification and open the arrival screen. Static flags track whether navigation is active,
 * whether the phone has been told the watch UI is shown, and whether a close of the arrival screen
 * is already pending.
 */
package com.solviren.android.ace;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solviren.android.navigationui.RoadSymbolFactory;
import com.solviren.android.navigation.TurnType;
import com.solviren.android.common.util.DeprecationUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listener for navigation messages coming from the phone to be displayed on Android wearable.
 */
public class WearableMessageFromPhoneListenerService extends WearableListenerService {
    /**
     * 1500 ms pass between a new maneuver and the broadcast that closes the arrival screen.
     */
    public static final int CLEAR_ACTIVITY_DELAY_MILLIS = 1500;

    /**
     * getAndSet(true) lets only the first caller post a close, and the posted runnable sets it
     * back to false.
     */
    private static AtomicBoolean mClearingDestinationActivity = new AtomicBoolean(false);
    /**
     * Set by start-navigation and cleared by stop-navigation; read in onDataChanged.
     */
    private static boolean mNavigating;
    /**
     * Becomes true the first time navigation data arrives while navigating, so
     * navigation-displayed is sent once until stop-navigation resets it.
     */
    private static AtomicBoolean mWearableNavigationDisplayed = new AtomicBoolean(false);
    private GoogleApiClient mGoogleApiClient;
    private NotificationManagerCompat mNotificationManager;
    private NotificationCompat.Builder mNotificationBuilder;

    /**
     * Clears the destination activity after a delay if it is visible.
     */
    private void clearDestinationActivity() {
        // If the arrival screen is hidden, nothing is queued and the flag is untouched. If a close
        // is already pending, getAndSet returns true and this call adds nothing.
        if (WearableDestinationActivity.isVisible() && !mClearingDestinationActivity.getAndSet(true)) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), WearableDestinationActivity.class);
                    // The action and extra match the filter registered in
                    // WearableDestinationActivity.onResume and the check in its onUpdate, so this
                    // broadcast finishes that screen.
                    intent.setAction("destination_broadcast_filter");
                    intent.putExtra("message-type", "destination-message-type");
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    // Reset after sending, so a later maneuver can schedule another close.
                    mClearingDestinationActivity.set(false);
                }
            };
            handler.postDelayed(runnable, CLEAR_ACTIVITY_DELAY_MILLIS);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
        mNotificationManager = NotificationManagerCompat.from(this);
        // One builder is kept for the service's lifetime, and every maneuver notification is built
        // from it.
        mNotificationBuilder = new NotificationCompat.Builder(this);
    }

    @Override
    /**
     * This is called when a maneuver notification is received from the phone.
     */
    public void onDataChanged(DataEventBuffer dataEvents) {
        // Freezing copies the events, so the buffer can be released at once while the loop still
        // reads them.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);
        dataEvents.release();
        for (DataEvent event : events) {
            if (event.getType() == DataEvent.TYPE_CHANGED) {
                DataItem item = event.getDataItem();
                String path = item.getUri().getPath();
                // Events of other types and items on other paths are ignored.
                if (path.equals("/mq-wearable/mq-wearable/navigation-data")) {
                    // Because && short-circuits, getAndSet runs only while navigating, so data
                    // arriving before start-navigation does not use up the one-time message.
                    if (mNavigating && !mWearableNavigationDisplayed.getAndSet(true)) {
                        // Tell the phone that the wearable navigation UI has been displayed.
                        sendWearableMessage("/mq-wearable/mq-wearable/navigation-displayed");
                    }
                    final DataMap map = DataMapItem.fromDataItem(event.getDataItem()).getDataMap();
                    String distanceMessage = map.getString("distance_message");
                    String maneuverMessage = map.getString("maneuver_message");
                    String maneuverTurnType = map.getString("maneuver_turn_type");

                    // Pass the navigation data to the maneuver activity.
                    Intent intent = new Intent(this, WearableManeuverActivity.class);
                    intent.setAction("maneuver_update");
                    intent.putExtra("message-type", "/mq-wearable/navigation-data");
                    intent.putExtra("distance_message", distanceMessage);
                    intent.putExtra("maneuver_message", maneuverMessage);
                    intent.putExtra("maneuver_turn_type", maneuverTurnType);

                    // A new maneuver clears the arrival activity if it is visible.
                    clearDestinationActivity();

                    // When the maneuver screen is not showing, a broadcast would reach no
                    // receiver, so the update goes into a notification instead.
                    if (!WearableManeuverActivity.isVisible()) {
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // replaces its extras with the latest maneuver, so opening it shows the
                        // newest data.
                        PendingIntent pendingIntent = PendingIntent.getActivity(
                                this,
                                0,
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT | DeprecationUtil.pendingIntentFlagImmutable());

                        // Uses the same name-based TurnType conversion as the activity, here
                        // mapped to a drawable id that serves as both icons.
                        int symbolId = RoadSymbolFactory.getResourceIdForTurnType(TurnType.valueOf(maneuverTurnType));

                        NotificationCompat.WearableExtender extender = new NotificationCompat.WearableExtender()
                                .setCustomSizePreset(5)
                                .setContentIcon(symbolId)
                                .setDisplayIntent(pendingIntent);

                        mNotificationBuilder
                                .setOnlyAlertOnce(true)
                                .setSmallIcon(symbolId)
                                .setContentText(maneuverMessage)
                                .extend(extender);
                        // Id 1 matches the cancel calls in onMessageReceived and
                        // WearableManeuverActivity, so each update replaces the previous
                        // notification.
                        mNotificationManager.notify(1, mNotificationBuilder.build());

                        // No need to start the maneuver activity explicitly since the intent on the notification
                        // will handle it.

                    } else {
                        // The visible activity receives this through its maneuver_update receiver
                        // and updates its views in place.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    /**
     * This is called when a message from the phone has been sent over (usually related to states).
     * @param messageEvent Type of the message.
     */
    public void onMessageReceived(MessageEvent messageEvent) {
        // Paths are compared exactly; any other path does nothing.
        if (messageEvent.getPath().equals("/mq-wearable/mq-wearable/start-navigation")) {
            // When the phone starts navigating, remove any existing notification.
            mNotificationManager.cancel(1);
            // Cancelling first clears a notification left from an earlier session before new
            // navigation data arrives.
            mNavigating = true;
        } else if (messageEvent.getPath().equals("/mq-wearable/mq-wearable/stop-navigation")) {
            // Clear any existing notifications as well as navigating states.
            mNotificationManager.cancel(1);
            mNavigating = false;
            // Resetting here lets the next navigation session send navigation-displayed again.
            mWearableNavigationDisplayed.set(false);
        } else if (messageEvent.getPath().equals("/mq-wearable/mq-wearable/destination-reached")) {
            mNotificationManager.cancel(1);
            Intent intent = new Intent(this, WearableDestinationActivity.class);
            // A service has no task of its own, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Sends the message to all connected nodes.
     *
     * @param message The path of the message.
     */
    public void sendWearableMessage(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                for (Node node : nodes.getNodes()) {
                    // The payload is null, so only the path carries meaning; each send is awaited
                    // before the next node.
                    Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), message, null).await();
                }
            }
        }).start();
    }
}
