/*
 * Keeps navigation alive as a started and bound Android service that runs in the foreground with a
 * single ongoing notification. Clients bind, get the instance through MqNavBinder, then call
 * updateForegroundNotification to post or refresh the notification. They call stopService to drop
 * it and end the service. A start intent whose STOP_SERVICE extra is true asks the app's
 * navigation manager to stop navigation. onStartCommand returns START_STICKY, and low-memory and
 * unbind events are logged as error conditions.
 */
package com.solviren.android.ace.navigation.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;

public class NavigationService extends Service {


    /**
     * Channel id that the notification handler also passes to its builder;
     * updateForegroundNotification creates the channel under this same id before posting.
     */
    public static final String NOTIFICATION_CHANNEL_ID_SERVICE = "com.solviren.android.common.navigation.MyService";

    //Strings used to create the pending intent used to cancel the service when the notification is selected
    public static final String STOP_SERVICE = "STOP_SERVICE";
    /**
     * The same id is passed to every startForeground call, so each progress update replaces the
     * one ongoing notification instead of adding another.
     */
    private static final int ONGOING_NOTIFICATION_ID = 12351512;
    /**
     * One binder is shared by every client, and each bind returns this same object.
     */
    private final MqNavBinder mBinder = new MqNavBinder();

    /**
     * stopForeground(true) also removes the notification, and stopSelf then ends the started state
     * that startService created.
     */
    void stopService() {
        stopForeground(true);
        stopSelf();
    }

    private void handleIntent(Intent intent) {
        // The intent can be null when the system restarts a sticky service. A missing extra
        // defaults to false, so ordinary start intents do nothing here.
        if (intent != null && intent.getBooleanExtra(STOP_SERVICE, false)) {
            App.app.getNavigationManager().stopNavigation();
        }
    }

    @Override
    public void onLowMemory() {
        ErrorLoggingException ex = new ErrorLoggingException("NavigationService onLowMemory");
        ErrorConditionLogger.logException(ex);
        super.onLowMemory();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after killing it; the redelivered
        // intent may be null, which handleIntent accepts.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ErrorLoggingException ex = new ErrorLoggingException("NavigationService onUnbind");
        ErrorConditionLogger.logException(ex);
        return super.onUnbind(intent);
    }

    void updateForegroundNotification(Notification notification) {
        // The channel is created on every update, before startForeground, so the notification
        // always has a channel on versions that require one.
        DeprecationUtil.createLowPriorityNotificationChannel(this, NOTIFICATION_CHANNEL_ID_SERVICE, getResources().getString(R.string.channel_name), getResources().getString(R.string.channel_description));
        startForeground(ONGOING_NOTIFICATION_ID, notification);
    }

    public class MqNavBinder extends Binder {

        /**
         * Returns the outer service instance itself, so the cast in the handler's
         * onServiceConnected gives direct access to its methods.
         */
        public NavigationService getService() {
            return NavigationService.this;
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

}
