package com.solviren.android.ace.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.solviren.android.ace.R;

import com.solviren.android.ace.search.LocalServices;
import com.solviren.android.ace.ui.weather.WeatherOverviewView;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.weather.model.CurrentWeather;
import com.solviren.android.weather.model.WeatherCondition;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Current weather for the map's location through the app's weather manager, asked at the local
 * services: a refused key fails the lookup, a good answer is shown, kept and reused nearby, and
 * other units are asked for anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherServiceTest {

    /** Next to the Denver airport's weather station (-2.5 C, snow). */
    private static final LatLng AIRPORT = new LatLng(39.85f, -104.66f);
    /** About 3 km from AIRPORT. */
    private static final LatLng NEAR_AIRPORT = new LatLng(39.87f, -104.64f);

    @Rule
    public final LocalServices mServices = new LocalServices();

    /**
     * Answers are kept in order of arrival, and next() takes the oldest.
     */
    private final List<Object> mAnswers = new ArrayList<>();

    private final WeatherManager.WeatherLookupListener mListener = new WeatherManager.WeatherLookupListener() {
        @Override
        public void onLookupSuccess(CurrentWeather weather) {
            mAnswers.add(weather);
        }

        @Override
        public void onLookupFailure() {
            mAnswers.add("failed");
        }
    };

    /**
     * Blocks until some answer has arrived, then removes and returns the oldest.
     */
    private Object next() {
        LocalServices.await(() -> !mAnswers.isEmpty());
        return mAnswers.remove(0);
    }

    @Test
    public void weatherIsLoadedKeptNearbyAndAskedAnewInOtherUnits() {
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        // The lookup takes its key from this system property.
        System.setProperty("ace.endpoint.weather_service_api_key", "revoked");
        try {
            // A forced refresh skips any kept weather, so the refused key is really sent.
            manager.requestWeatherUpdateForceRefresh(AIRPORT, true, mListener);
            assertEquals("failed", next());
        } finally {
            // Cleared in finally, so later lookups and later tests use the normal key even when
            // the assertion fails.
            System.clearProperty("ace.endpoint.weather_service_api_key");
        }

        manager.requestWeatherUpdateForceRefresh(AIRPORT, true, mListener);
        CurrentWeather celsius = (CurrentWeather) next();
        // The station's -2.5 C arrives as the whole number -2.
        assertEquals(-2, celsius.getTemperature());
        assertEquals(WeatherCondition.SNOW, celsius.getCondition());
        assertTrue(celsius.isInMetricUnits());
        // The weather finger on the map shows it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherOverviewView finger = new WeatherOverviewView(activity);
        activity.setContentView(finger);
        finger.updateWeather(celsius);
        assertEquals("-2", ((TextView) finger.findViewById(R.id.current_temperature)).getText().toString());

        // Close by and in the same units, the kept weather is given at once.
        manager.requestWeatherUpdate(NEAR_AIRPORT, true, mListener);
        // No wait here: the kept weather reaches the listener before requestWeatherUpdate returns,
        // and it is the same object.
        assertSame(celsius, mAnswers.remove(0));

        // false asks for non-metric units. The kept metric answer does not match, so a new lookup
        // is made.
        manager.requestWeatherUpdate(NEAR_AIRPORT, false, mListener);
        CurrentWeather fahrenheit = (CurrentWeather) next();
        // 28 F is -2.5 C × 9/5 + 32 = 27.5 F, rounded to a whole number.
        assertEquals(28, fahrenheit.getTemperature());
        assertFalse(fahrenheit.isInMetricUnits());
    }
}
