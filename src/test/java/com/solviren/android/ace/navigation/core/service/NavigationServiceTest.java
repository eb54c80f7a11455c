/*
 * Robolectric test of the navigation foreground service. It creates the service and registers the
 * service's binder, so that the app's bind request receives it. It then starts navigation through
 * the app's NavigationManager on a route built by NavRig. It checks that the service was started,
 * that its foreground notification is titled with the upcoming maneuver's brief text, and that
 * delivering the intent saved in the notification's first action ends navigation, stops the
 * service and leaves the foreground.
 */
package com.solviren.android.ace.navigation.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.navigation.NavRig;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.RouteOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

/**
 * Navigation keeps a foreground service with an ongoing notification while it runs; the
 * notification's cancel action ends navigation and the service.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NavigationServiceTest {

    @Test
    public void navigationRunsInTheForegroundServiceUntilItsCancelAction() {
        App app = (App) RuntimeEnvironment.getApplication();
        // the system creates the service when the app binds to it
        ServiceController<NavigationService> controller = Robolectric.buildService(NavigationService.class).create();
        NavigationService service = controller.get();
        // From this point, a bind to this component receives the binder of this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NavigationService.class), service.onBind(null));
        NavigationManager navigation = app.getNavigationManager();

        // NavRig is used here only to build the route; navigation runs on the app's own manager.
        navigation.startNavigation(new NavRig(app).route(RouteOptions.RouteType.DRIVING));
        // Idling runs the posted work that starts the service and posts its notification.
        shadowOf(Looper.getMainLooper()).idle();

        // The first queued start request must target NavigationService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NavigationService.class.getName(), started.getComponent().getClassName());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(navigation.getUpcomingManeuver().getBriefTextInstruction(),
                notification.extras.getString(Notification.EXTRA_TITLE));

        // the notification's "cancel navigation" action
        PendingIntent cancel = notification.actions[0].actionIntent;
        // The intent inside the cancel action's PendingIntent is delivered to the service as a
        // start command with flags 0 and start id 1, as the system would deliver it.
        Intent stop = shadowOf(cancel).getSavedIntent();
        controller.withIntent(stop).startCommand(0, 1);
        assertFalse(navigation.isNavigating());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
