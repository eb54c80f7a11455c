/*
 * Turns navigation callbacks into the foreground notification of NavigationService. When
 * navigation starts, the service is both bound and started; the connection callback stores the
 * instance and, if navigation is already under way, pushes a progress update at once. Each
 * progress update builds a notification from the upcoming maneuver, the distance to it converted
 * into the route's units, and the percent complete, then hands it to the service. Stop and
 * crash-abort callbacks stop the service. Until the connection arrives, mNavigationService is null
 * and progress updates are only logged.
 */
package com.solviren.android.ace.navigation.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteUnitsUtil;
import com.solviren.android.navigation.distance.DistanceData;
import com.solviren.android.navigation.distance.DistanceFormatter;
import com.solviren.android.navigationui.RoadSymbolFactory;

import org.apache.commons.lang3.text.WordUtils;

public class NavigationServiceNotificationHandler extends NavigationManager.NavigationCallbackAdapter {

    /**
     * Upper bound of the notification progress bar, so routeProgress.percentComplete() is read on
     * a 0 to 100 scale.
     */
    private static final int MAX_ROUTE_PROGRESS_VALUE = 100;
    private final Context mContext;
    /**
     * Connection passed to bindService in startService; it is the only place that assigns
     * mNavigationService.
     */
    private ServiceConnection mMqNavServiceConnection = new ServiceConnection() {

        //TODO what happens if several onServiceConnected happen before onServiceDisconnected?  Would mNavigationService end up null early?
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds because NavigationService.onBind returns its MqNavBinder, and the
            // binding is within the same process.
            NavigationService.MqNavBinder mqNavService = (NavigationService.MqNavBinder) binder;
            mNavigationService = mqNavService.getService();
            //Trigger a progress update if we're already navigating
            if (App.app.getNavigationManager().isNavigating()) {
                // Covers updates that arrived while the binding was still pending and were only
                // logged because the service field was null.
                onProgressUpdate(App.app.getNavigationManager().currentProgress());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the binding is lost; it takes the service out of the foreground and
            // stops it.
            mNavigationService.stopService();
        }
    };
    /**
     * Null until the first onServiceConnected, so every callback below checks it before use.
     */
    private NavigationService mNavigationService;

    public NavigationServiceNotificationHandler(Context context) {
        // Only the application context is kept, which outlives any activity that creates this
        // handler.
        ParamUtil.validateParamsNotNull(context);
        // Hold the application context rather than the caller's
        mContext = context.getApplicationContext();
    }

    /**
     * Composes the notification body: a maneuver label, the bullet string, then the distance. For
     * example, with a formatted distance of "0.3" "mi" and a non-exit maneuver whose primary name
     * is "main st", the result is "Main St", the bullet string, then "0.3 mi". When no label
     * applies, only "0.3 mi" is returned.
     */
    private String buildNavigationMessage(Context context, Maneuver upcomingManeuver, double distanceToNextManeuver, DistanceFormatter formatter) {
        DistanceData distanceData = formatter.getDistanceDisplayData(distanceToNextManeuver);
        String untilNextStep = distanceData.getDistanceString() + " " + distanceData.getUnitString();

        // Stays empty for a non-exit maneuver that has no primary name and is not an arrival, and
        // then the result holds only the distance.
        String upcoming = "";
        boolean isExit = upcomingManeuver.isExit();
        // Exits take precedence: their primary name is never used, only the exit number and
        // towards text.
        if (isExit) {
            if (upcomingManeuver.getExitNumber() != null) {
                upcoming += context.getString(R.string.exit_space) + upcomingManeuver.getExitNumber();
            }
            if (upcomingManeuver.getTowardsText() != null) {
                // The separating space is added only when an exit number came before the towards
                // text.
                if (!upcoming.isEmpty()) {
                    upcoming += " ";
                }
                upcoming += context.getString(R.string.toward_space) + upcomingManeuver.getTowardsText();
            }
        } else if (upcomingManeuver.getPrimaryName() != null) {
            upcoming = upcomingManeuver.getPrimaryName();
        } else if (upcomingManeuver.isArrival()) {
            upcoming = context.getString(R.string.brief_arrive);
        }
        // WordUtils.capitalize upper-cases the first letter of each whitespace-separated word and
        // leaves the other letters as they are; an empty string stays empty.
        upcoming = WordUtils.capitalize(upcoming);
        String result = "";
        if (!upcoming.isEmpty()) {
            result = upcoming + " " + context.getString(R.string.bullet) + " ";
        }
        result += untilNextStep;
        return result;
    }

    /**
     * Builds the ongoing notification. The title is the maneuver's brief instruction, the body
     * comes from buildNavigationMessage, and the large icon is the turn symbol. It adds a
     * determinate progress bar, a tap action that opens MainActivity and a cancel action that
     * stops navigation through NavigationService.
     */
    private Notification createNavigationNotification(Context context, Maneuver upcomingManeuver, double distanceToNextManeuver, int percentComplete, DistanceFormatter formatter) {
        ParamUtil.validateParamsNotNull(context, upcomingManeuver, formatter);
        String title = upcomingManeuver.getBriefTextInstruction();
        String corpus = buildNavigationMessage(context, upcomingManeuver, distanceToNextManeuver, formatter);
        // The large icon is picked from the maneuver's turn type, so it changes as each maneuver
        // is reached.
        int resId = RoadSymbolFactory.getResourceIdForTurnType(upcomingManeuver.getTurnType());
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, NavigationService.NOTIFICATION_CHANNEL_ID_SERVICE)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setColor(context.getResources().getColor(R.color.mq_green));

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), resId);

        notificationBuilder.setContentTitle(title)
                .setContentText(corpus)
                .setLargeIcon(largeIcon);
        String tickerText = title;

        notificationBuilder.setTicker(tickerText);
        // Determinate bar: percentComplete is drawn against MAX_ROUTE_PROGRESS_VALUE.
        notificationBuilder.setProgress(MAX_ROUTE_PROGRESS_VALUE, percentComplete, false);

        // 2 equals NotificationCompat.PRIORITY_MAX. That value applies on versions without
        // channels; on newer versions the channel's importance governs.
        notificationBuilder.setPriority(2);

        Intent notificationIntent = new Intent(mContext, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent across updates instead
        // of creating a new one for each notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | DeprecationUtil.pendingIntentFlagImmutable());
        notificationBuilder.setContentIntent(pendingIntent);

        // The cancel action sends a start intent to the service; onStartCommand passes it to
        // handleIntent, which stops navigation because STOP_SERVICE is true.
        Intent end = new Intent(mContext, NavigationService.class);
        end.putExtra(NavigationService.STOP_SERVICE, true);
        // FLAG_CANCEL_CURRENT discards any earlier pending intent for this service intent and
        // request code before creating a new one.
        PendingIntent pIntentEnd = PendingIntent.getService(mContext, 0, end,
                PendingIntent.FLAG_CANCEL_CURRENT | DeprecationUtil.pendingIntentFlagImmutable());
        NotificationCompat.Action action =
                new NotificationCompat.Action(R.drawable.ic_clear_black_24dp,
                        mContext.getResources().getString(R.string.notification_cancel_navigation),
                        pIntentEnd);
        notificationBuilder.addAction(action);

        return notificationBuilder.build();
    }

    @Override
    public void onNavigationAbortForCrash() {

        // Nothing happens when the service never connected.
        if (mNavigationService != null) {
            mNavigationService.stopService();
        }
    }

    @Override
    public void onNavigationStarted() {
        // bindService delivers onServiceConnected later on the main thread, so on a first start
        // the field below is usually still null. The initial update then comes from the connection
        // callback.
        startService();
        // Taken when a binding from an earlier start still holds the service, so the notification
        // is refreshed right away.
        if (mNavigationService != null) {
            onProgressUpdate(App.app.getNavigationManager().currentProgress());
        }
    }

    @Override
    public void onNavigationStopped() {
        if (mNavigationService != null) {
            mNavigationService.stopService();
        }
    }

    @Override
    public void onProgressUpdate(NavigationManager.RouteProgress routeProgress) {

        if (mNavigationService != null) {
            Maneuver upcomingManeuver = App.app.getNavigationManager().getUpcomingManeuver();
            // The meters from route progress are converted into the active route's units before
            // the formatter turns them into display text.
            double distanceToNextManeuver = RouteUnitsUtil.metersToUnits(
                    routeProgress.distanceUntilUpcomingManeuverMeters(),
                    App.app.getNavigationManager().optionsForActiveRoute().getUnits());
            Notification notification = createNavigationNotification(mContext, upcomingManeuver, distanceToNextManeuver,
                    routeProgress.percentComplete(), App.app.getDistanceFormatterForRouteInNavigation());
            mNavigationService.updateForegroundNotification(notification);
        } else {
            // Updates that arrive before the binding completes are dropped and only logged.
            ErrorConditionLogger.logException(new ErrorLoggingException("nav service null on route progress update"));
        }
    }

    /**
     * The service is bound so this handler can reach its instance, and started so that it also
     * receives onStartCommand, including the cancel intent. BIND_AUTO_CREATE creates the service
     * if it is not yet running.
     */
    public void startService() {
        Intent serviceIntent = new Intent(mContext, NavigationService.class);
        mContext.bindService(serviceIntent, mMqNavServiceConnection, Context.BIND_AUTO_CREATE);
        mContext.startService(serviceIntent);
    }
}
