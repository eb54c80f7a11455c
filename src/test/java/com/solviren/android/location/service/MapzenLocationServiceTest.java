/*
 * Sends simulated network-provider fixes to a real MapzenLocationService through Robolectric's
 * ShadowLocationManager and records what reaches one listener. setUp enables only the network
 * provider. sendFix builds each fix and then advances the main looper one second, which lets the
 * service's request interval pass it on. The first test covers duplicate listeners, delivery, the
 * last known location, smoothed speed and silence after removal. The second shows no delivery
 * before the location permission and delivery after recheckListeningStatus.
 */
package com.solviren.android.location.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapzenLocationServiceTest {

    /**
     * Every location passed to onLocationChange, in arrival order; the GPS signal callbacks are
     * ignored.
     */
    private final List<Location> mReceived = new ArrayList<>();
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChange(Location location) {
            mReceived.add(location);
        }

        @Override
        public void onGpsSignalAcquisition() {
        }

        @Override
        public void onGpsSignalLoss() {
        }
    };
    private Application mContext;
    private ShadowLocationManager mShadowLocationManager;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mShadowLocationManager = shadowOf(manager);
        // Only the network provider is enabled, matching the provider sendFix stamps on each fix.
        mShadowLocationManager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /**
     * time is the fix's wall-clock time in milliseconds; the tests space fixes 1000 ms apart, with
     * an accuracy of 10 m.
     */
    private void sendFix(double lat, double lng, float speed, long time) {
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(10);
        fix.setSpeed(speed);
        fix.setTime(time);
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        mShadowLocationManager.simulateLocation(fix);
        // the service asks for at most one fix a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void deliversDeviceFixesWithSmoothedSpeedOnceLocationIsPermitted() {
        shadowOf(mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapzenLocationService service = new MapzenLocationService(mContext);

        // The first add succeeds and the second returns false, so a listener is registered once.
        assertTrue(service.addListener(mListener));
        assertFalse("a listener is added once", service.addListener(mListener));
        sendFix(40.0, -75.0, 10f, 1000);
        // 0.0001° of latitude is about 11 m north, reached 1000 ms after the first fix.
        sendFix(40.0001, -75.0, 20f, 2000);

        assertEquals(2, mReceived.size());
        Location last = service.getLastKnownLocation();
        assertEquals(40.0001f, last.getLatitude(), 1e-5f);
        assertEquals(-75.0f, last.getLongitude(), 1e-5f);
        // the smoothed speed averages the recent fixes' speeds as computed from their distance and time
        assertTrue(last.mSmoothSpeed > 0);

        service.removeListener(mListener);
        // This fix is 41.0 and comes after removal, so mReceived must still hold just the first
        // two.
        sendFix(41.0, -75.0, 10f, 3000);
        assertEquals("no fixes after the last listener left", 2, mReceived.size());
    }

    @Test
    public void doesNotListenWithoutLocationPermission() {
        // No permission has been granted yet, so the fix sent next is not delivered.
        MapzenLocationService service = new MapzenLocationService(mContext);
        service.addListener(mListener);
        sendFix(40.0, -75.0, 10f, 1000);
        assertTrue(mReceived.isEmpty());

        shadowOf(mContext).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After granting, recheckListeningStatus is called so the service starts listening under
        // the new permission.
        service.recheckListeningStatus();
        sendFix(40.0, -75.0, 10f, 2000);
        assertEquals(1, mReceived.size());
    }
}
