package com.solviren.android.weather.marshalling;

import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.weather.model.CurrentWeather;
import com.solviren.android.weather.model.WeatherCondition;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a weather JSON object with integer "temp" and "condition_code" into a CurrentWeather.
 */
public class CurrentWeatherSummaryUnmarshaller implements JsonObjectUnmarshaller<CurrentWeather> {

    private static final String TEMPERATURE_KEY = "temp";
    private static final String CONDITION_CODE_KEY = "condition_code";

    // This is in order to the AOL weather conditions by icon code. The index in this array
    // corresponds to the AOL weather condition code.
    //
    // !!!!!!!warning!!!!!!!!
    // 1 - this is dependent on the weather API returning data in a certain order and if it changes you break the
    // entire app. Extreme caution must be used when modifying the order of these conditions.
    //
    // 2 - for now we will consolidate specific conditions to the most general condition - for simplicity
    private static final WeatherCondition[] WEATHER_CONDITIONS_BY_AOL_ICON_CODE = {
            //index 0-9
            WeatherCondition.TORNADO,
            WeatherCondition.TROPICAL_STORM,
            WeatherCondition.HURRICANE,
            WeatherCondition.STRONG_THUNDERSTORM,
            WeatherCondition.THUNDERSTORM,
            WeatherCondition.RAIN_AND_SNOW,
            WeatherCondition.RAIN_AND_SLEET,
            WeatherCondition.WINTRY_MIX,
            WeatherCondition.FREEZING_DRIZZLE,
            WeatherCondition.DRIZZLE,
            //index 10-19
            WeatherCondition.FREEZING_RAIN,
            WeatherCondition.SHOWERS,
            WeatherCondition.RAIN,
            WeatherCondition.FLURRIES,
            WeatherCondition.SNOW_SHOWERS,
            WeatherCondition.BLOWING_SNOW,
            WeatherCondition.SNOW,
            WeatherCondition.HAIL,
            WeatherCondition.SLEET,
            WeatherCondition.DUST,
            //index 20-29
            WeatherCondition.FOG,
            WeatherCondition.HAZE,
            WeatherCondition.SMOKE,
            WeatherCondition.BREEZY,
            WeatherCondition.WINDY,
            WeatherCondition.FRIGID,
            WeatherCondition.CLOUDY,
            WeatherCondition.MOSTLY_CLOUDY,
            WeatherCondition.MOSTLY_CLOUDY,
            WeatherCondition.PARTLY_CLOUDY,
            //index 30-39
            WeatherCondition.PARTLY_CLOUDY,
            WeatherCondition.CLEAR,
            WeatherCondition.CLEAR,
            WeatherCondition.MOSTLY_CLEAR,
            WeatherCondition.MOSTLY_CLEAR,
            WeatherCondition.RAIN_AND_HAIL,
            WeatherCondition.HOT,
            WeatherCondition.ISOLATED_THUNDERSTORM,
            WeatherCondition.SCATTERED_THUNDERSTORM,
            WeatherCondition.SCATTERED_SHOWERS,
            //index 40-47
            WeatherCondition.HEAVY_RAIN,
            WeatherCondition.SCATTERED_SNOW_SHOWERS,
            WeatherCondition.HEAVY_SNOW,
            WeatherCondition.BLIZZARD,
            WeatherCondition.NOT_AVAILABLE,
            WeatherCondition.SCATTERED_SHOWERS,
            WeatherCondition.SCATTERED_SNOW_SHOWERS,
            WeatherCondition.SCATTERED_THUNDERSTORM
    };

    /**
     * Location and unit come from the request, not the response.
     */
    private LatLng mWeatherLocation;
    private CurrentWeather.Unit mWeatherUnit;


    public CurrentWeatherSummaryUnmarshaller(LatLng weatherLocation, CurrentWeather.Unit weatherUnit) {
        ParamUtil.validateParamsNotNull(weatherLocation, weatherUnit);
        mWeatherLocation = weatherLocation;
        mWeatherUnit = weatherUnit;
    }

    @Override
    public CurrentWeather unmarshal(JSONObject jsonObject) throws UnmarshallingException {
        try {
            // getInt throws JSONException when a key is missing or not numeric; a fractional value
            // is truncated toward zero.
            int temperature = jsonObject.getInt(TEMPERATURE_KEY);
            int conditionIndex = jsonObject.getInt(CONDITION_CODE_KEY);
            WeatherCondition condition = determineCondition(conditionIndex);
            return new CurrentWeather(temperature, condition, mWeatherUnit, mWeatherLocation);
        } catch (JSONException e) {
            // Missing or malformed fields surface only as UnmarshallingException.
            throw new UnmarshallingException("Couldn't unmarshal weather response.", e);
        }
    }

    /**
     * A code below 0 or above 47 maps to NOT_AVAILABLE.
     */
    private WeatherCondition determineCondition(int iconCode) {
        if (iconCode < 0 || iconCode >= WEATHER_CONDITIONS_BY_AOL_ICON_CODE.length) {
            return WeatherCondition.NOT_AVAILABLE;
        }
        return WEATHER_CONDITIONS_BY_AOL_ICON_CODE[iconCode];
    }
}
