/*
 * Wires a SpeedOrchestrator to the speed limit and current speed views from the inflated
 * map-controls layout. It also gets a kilometre configuration and a NavRig that supplies the
 * navigation controller, routes and location fixes. The first tests drive navigation and check
 * when each view is shown and what it reads. The rest use SpeedSmoother directly: readings go in
 * through onMeasurementTaken, and each new estimate, or -1 for an unknown speed, comes out through
 * its callbacks into a list. The smoother tests depend on time between readings, which they create
 * either by sleeping or by shifting a fix's elapsed-realtime stamp.
 */
package com.solviren.android.ace.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.AceConfiguration;
import com.solviren.android.ace.navigation.NavRig;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ApiAwareTimestampProvider;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.distance.DistanceUnits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The speed limit sign and current speed circle follow navigation: the HERE stand-in reports a
 * 50 km/h limit on the test road.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeedOrchestratorTest {

    private Context mContext;
    private NavRig mRig;
    private SpeedLimitView mLimitView;
    private CurrentSpeedView mSpeedView;

    @Before
    public void setUp() {
        mContext = ApplicationProvider.getApplicationContext();
        mRig = new NavRig(mContext);
        // Kilometres make the views read in km/h, which the "50" and "72" checks depend on.
        AceConfiguration config = new AceConfiguration(mContext);
        config.setUnits(DistanceUnits.KILOMETERS);
        // the map's on-map controls, as MainActivity inflates them
        View controls = LayoutInflater.from(mContext).inflate(R.layout.active_subview_controls, new FrameLayout(mContext), false);
        mLimitView = controls.findViewById(R.id.speed_limit_view);
        mSpeedView = controls.findViewById(R.id.current_speed_circle);
        // The orchestrator is not stored in a field; the tests observe it only through the two
        // views.
        new SpeedOrchestrator(mLimitView, mSpeedView, config, mRig, mRig.controller);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void drivingShowsTheLimitAndTheSpeedAboveItUntilNavigationStops() {
        mRig.controller.startNavigation(mRig.route(RouteOptions.RouteType.DRIVING));
        // The limit view becomes visible as soon as a driving route starts, before any fix
        // arrives.
        assertEquals(View.VISIBLE, mLimitView.getVisibility());

        // 20 m/s is 72 km/h, above the 50 km/h limit
        mRig.drive(NavRig.START, 20f);
        assertEquals("50", text(mLimitView, R.id.speed_limit));
        assertEquals(View.VISIBLE, mSpeedView.getVisibility());
        // The speed reads 72 because 20 m/s × 3.6 = 72 km/h, shown as a whole number.
        assertEquals("72", text(mSpeedView, R.id.current_speed_text));

        mRig.controller.stopNavigation();
        assertEquals(View.GONE, mLimitView.getVisibility());
        // On stop the limit view must be GONE, while the speed circle only has to be not VISIBLE.
        assertTrue(mSpeedView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void walkingShowsNeitherLimitNorSpeed() {
        mRig.controller.startNavigation(mRig.route(RouteOptions.RouteType.PEDESTRIAN));
        // A pedestrian route keeps the limit view gone and the speed circle off from the start.
        assertEquals(View.GONE, mLimitView.getVisibility());
        assertTrue(mSpeedView.getVisibility() != View.VISIBLE);
    }

    /** A smoother as CurrentSpeedController builds it; each estimate is added, -1 for unknown. */
    private static SpeedSmoother smootherReportingTo(List<Float> estimates) {
        // Built with the shared timestamp provider, so the real time between readings feeds the
        // estimate.
        SpeedSmoother smoother = new SpeedSmoother(ApiAwareTimestampProvider.getInstance());
        smoother.setCallbacks(new SpeedSmoother.Callbacks() {
            @Override public void onNewCurrentSpeed(float speed) { estimates.add(speed); }
            @Override public void onCurrentSpeedUnknown() { estimates.add(-1f); }
        });
        return smoother;
    }

    @Test
    public void smootherIgnoresAnImpossibleReadingAndEasesIntoAJump() {
        List<Float> estimates = new ArrayList<>();
        SpeedSmoother smoother = smootherReportingTo(estimates);
        LatLng at = NavRig.START;
        smoother.onMeasurementTaken(NavRig.fix(at, 20f));
        // Real one-second sleeps put a plausible time step between readings.
        SystemClock.sleep(1000);
        // about 224 mph: beyond any car
        smoother.onMeasurementTaken(NavRig.fix(at, 100f));
        // The 100 m/s reading adds no estimate, so the list still holds only the first.
        assertEquals(1, estimates.size());
        SystemClock.sleep(1000);
        smoother.onMeasurementTaken(NavRig.fix(at, 30f));
        assertEquals(2, estimates.size());
        float eased = estimates.get(1);
        // A jump from 20 to 30 m/s yields an estimate strictly between the two, not a jump
        // straight to 30.
        assertTrue("between 20 and 30: " + eased, eased > 20f && eased < 30f);

        // a reading too inaccurate to trust changes nothing
        Location vague = NavRig.fix(at, 10f);
        // An accuracy of 200 metres is too vague: neither a new estimate nor an unknown-speed
        // callback follows.
        vague.setAccuracy(200);
        SystemClock.sleep(1000);
        smoother.onMeasurementTaken(vague);
        assertEquals(2, estimates.size());
        // A delta of 0 requires the stored speed to equal the last reported estimate exactly.
        assertEquals(eased, smoother.getCurrentSpeedMetersPerSecond(), 0f);
        assertFalse(estimates.contains(-1f));
    }

    @Test
    public void aReadingInTheSameMillisecondAtTheEstimatedSpeedKeepsTheEstimate() {
        List<Float> estimates = new ArrayList<>();
        SpeedSmoother smoother = smootherReportingTo(estimates);
        Location first = NavRig.fix(NavRig.START, 20f);
        // Stamping the first fix two seconds and the second one second in the past gives the
        // smoother a time step without sleeping; the field is written directly.
        first.mElapsedRealtimeNanos -= 2_000_000_000L;
        smoother.onMeasurementTaken(first);
        Location second = NavRig.fix(NavRig.START, 25f);
        second.mElapsedRealtimeNanos -= 1_000_000_000L;
        smoother.onMeasurementTaken(second);
        // the clock has not moved since the second reading's estimate
        smoother.onMeasurementTaken(NavRig.fix(NavRig.START, smoother.getCurrentSpeedMetersPerSecond()));

        // There are three callbacks in all, and the third equals the second within 0.001, so a
        // reading at the estimated speed leaves the estimate unchanged.
        assertEquals(3, estimates.size());
        assertEquals(estimates.get(1), estimates.get(2), 0.001f);
    }
}
