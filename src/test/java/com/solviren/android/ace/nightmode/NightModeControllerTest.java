/*
 * Checks that the night-mode controller sets the shared NightModeKeeper flag from its mode type
 * and the clock it is handed, and that in AUTOMATIC mode it schedules an alarm for the next sun
 * switch. Each controller gets a NightUtil pinned to one hour of a single summer day in Chicago
 * time, a location stub that always reports the same point, and a callback that bumps mChanges.
 * Each test clears the singleton keeper flag first, so the flag and the change count reflect only
 * what the controllers in that test do.
 */
package com.solviren.android.ace.nightmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.solviren.android.commoncore.model.Location;
import com.solviren.android.location.LocationListener;
import com.solviren.android.location.service.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * AUTOMATIC night mode follows sunrise and sunset at the last known location (Minneapolis, in
 * summer: sunrise about 5:30, sunset about 21:00 local time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NightModeControllerTest {

    /**
     * clear() zeroes every field, including minutes, seconds and milliseconds, so the result is
     * exactly hour:00:00.000 on the fixed date and does not depend on when the test runs.
     */
    private static Calendar at(int hour) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("America/Chicago"));
        calendar.clear();
        calendar.set(2020, Calendar.JUNE, 21, hour, 0);
        return calendar;
    }

    /**
     * Accepts listener registration but never calls a listener, so the controller only ever sees
     * the fixed last known location at 44.98, -93.27. The lifecycle calls do nothing.
     */
    private static final class FixedLocationService implements LocationService {
        public boolean addListener(LocationListener listener) { return true; }
        public void removeListener(LocationListener listener) { }
        public Location getLastKnownLocation() { return new Location(44.98, -93.27); }
        public void suspend() { }
        public void restore() { }
        public void recheckListeningStatus() { }
    }

    /**
     * Counts runs of the change callback across every controller built in one test, which is why
     * the second controller in the first test brings it to 2.
     */
    private int mChanges;

    private NightModeController controllerAt(int hour, NightModeType type) {
        // Each call of the supplier returns a fresh calendar at the pinned hour, so the controller
        // never sees the real clock.
        NightUtil nightUtil = new NightUtil(() -> at(hour));
        return new NightModeController(ApplicationProvider.getApplicationContext(), new FixedLocationService(),
                nightUtil, type, () -> mChanges++);
    }

    @Test
    public void automaticModeSwitchesBySunriseAndSunset() {
        // Starting from off makes the switch to night at construction show up as exactly one
        // change.
        NightModeKeeper.INSTANCE.setNightModeEnabled(false);
        // At 23:00 it is after sunset, so AUTOMATIC turns night mode on as soon as the controller
        // is built.
        NightModeController night = controllerAt(23, NightModeType.AUTOMATIC);
        assertTrue(NightModeKeeper.INSTANCE.isNightModeEnabled());
        assertEquals(1, mChanges);
        // Before sunrise the next switch is the sunrise.
        assertTrue(night.getAlarm().getAlarmTime().get(Calendar.HOUR_OF_DAY) < 7);

        // Noon lies between sunrise and sunset, so this controller turns night mode off, which is
        // the second change. Its alarm points at the coming sunset, hence an hour of 20 or later.
        NightModeController day = controllerAt(12, NightModeType.AUTOMATIC);
        assertFalse(NightModeKeeper.INSTANCE.isNightModeEnabled());
        assertEquals(2, mChanges);
        assertTrue(day.getAlarm().getAlarmTime().get(Calendar.HOUR_OF_DAY) >= 20);
    }

    @Test
    public void fixedModesIgnoreTheSunAndStopTheAlarm() {
        NightModeKeeper.INSTANCE.setNightModeEnabled(false);
        // ON forces night mode even at noon, when AUTOMATIC would give day.
        NightModeController controller = controllerAt(12, NightModeType.ON);
        assertTrue(NightModeKeeper.INSTANCE.isNightModeEnabled());
        // Switching to OFF clears the flag right away, and the controller then holds no alarm.
        controller.updateNightModeType(NightModeType.OFF);
        assertFalse(NightModeKeeper.INSTANCE.isNightModeEnabled());
        assertEquals(null, controller.getAlarm());
    }
}
