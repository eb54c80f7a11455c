/*
 * Feeds small JSON objects to one shared weather summary unmarshaller under Robolectric and checks
 * what it reads back. The unmarshaller is built with a fixed position and the first declared unit.
 * The first test expects codes 0, 31 and 47 to give named conditions and 3200 to give
 * NOT_AVAILABLE. The second expects UnmarshallingException when "temp" is absent or not a number,
 * rather than a default value.
 */
package com.solviren.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.weather.marshalling.CurrentWeatherSummaryUnmarshaller;
import com.solviren.android.weather.model.CurrentWeather;
import com.solviren.android.weather.model.WeatherCondition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric gives the org.json classes real behaviour on the JVM, and naming the plain
 * Application keeps the app's own Application class from being created for these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurrentWeatherSummaryUnmarshallerTest {

    private final CurrentWeatherSummaryUnmarshaller mUnmarshaller =
            new CurrentWeatherSummaryUnmarshaller(new LatLng(40f, -75f), CurrentWeather.Unit.values()[0]);

    @Test
    public void decodesTemperatureAndConditionCode() throws Exception {
        CurrentWeather weather = mUnmarshaller.unmarshal(new JSONObject("{\"temp\":72,\"condition_code\":31}"));
        assertEquals(72, weather.getTemperature());
        assertEquals(WeatherCondition.CLEAR, weather.getCondition());

        assertEquals(WeatherCondition.TORNADO,
                mUnmarshaller.unmarshal(new JSONObject("{\"temp\":-3,\"condition_code\":0}")).getCondition());
        assertEquals(WeatherCondition.SCATTERED_THUNDERSTORM,
                mUnmarshaller.unmarshal(new JSONObject("{\"temp\":80,\"condition_code\":47}")).getCondition());
        // a code past the table, such as "not available" (3200)
        assertEquals(WeatherCondition.NOT_AVAILABLE,
                mUnmarshaller.unmarshal(new JSONObject("{\"temp\":50,\"condition_code\":3200}")).getCondition());
    }

    @Test
    public void missingFieldIsAnUnmarshallingError() {
        // Only "temp" is missing here, and 31 decodes fine in the first test, so the throw can
        // only come from the absent temperature.
        assertThrows(UnmarshallingException.class,
                () -> mUnmarshaller.unmarshal(new JSONObject("{\"condition_code\":31}")));
        assertThrows(UnmarshallingException.class,
                () -> mUnmarshaller.unmarshal(new JSONObject("{\"temp\":\"warm\",\"condition_code\":31}")));
    }
}
