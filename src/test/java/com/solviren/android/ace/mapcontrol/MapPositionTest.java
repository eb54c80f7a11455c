/*
 * Checks that MapLocationStore writes a center and zoom to shared preferences and reads back the
 * same values, as the next start of the app would.
 */
package com.solviren.android.ace.mapcontrol;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.solviren.android.commoncore.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Where the map was moved to (job 7) is kept for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapPositionTest {

    @Test
    public void movedMapReopensWhereItWasLeft() {
        Application app = RuntimeEnvironment.getApplication();
        MapLocationStore store = MapLocationStore.getInstance(app);

        // Saves the position as a map move would.
        store.updateMapSharedPreferences(new LatLng(39.748f, -104.999f), 14.5f);

        assertEquals(new LatLng(39.748f, -104.999f), store.getCenterFromSharedPreferences());
        assertEquals(14.5f, store.getZoomLevelFromSharedPreferences(), 0f);
    }
}
