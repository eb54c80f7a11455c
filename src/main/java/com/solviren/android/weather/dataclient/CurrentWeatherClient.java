/*
 * Turns a location, credentials and a metric flag into a Volley request for current conditions,
 * then parses the reply into a CurrentWeather. newRequest builds the query URL from a
 * WeatherRequestInfo and wraps it in an inner request that holds the same info. When the JSON
 * response arrives, that request's unmarshal builds a CurrentWeatherSummaryUnmarshaller from the
 * stored location and unit flag. The one mUseMetric flag sets both the unit query parameter and
 * the unit stamped on the result, so the two stay in step.
 */
package com.solviren.android.weather.dataclient;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.Response;
import com.solviren.android.commoncore.dataclient.BaseNetworkClient;
import com.solviren.android.commoncore.dataclient.UnmarshalledJsonObjectRequest;
import com.solviren.android.commoncore.marshalling.JsonObjectUnmarshaller;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.weather.marshalling.CurrentWeatherSummaryUnmarshaller;
import com.solviren.android.weather.model.CurrentWeather;

import java.net.URL;

import org.json.JSONObject;

/**
 * Builds Volley requests for current conditions; each request keeps its own request info for
 * unmarshalling.
 */
public class CurrentWeatherClient extends BaseNetworkClient<CurrentWeatherClient.WeatherRequestInfo, CurrentWeather> {

    /**
     * Query parameter names sent to the weather endpoint; the unit value is the string C or F.
     */
    private static final String API_KEY_KEY = "key";
    private static final String CLIENT_ID_KEY = "client";
    private static final String LAT_KEY = "lat";
    private static final String LNG_KEY = "lng";
    private static final String UNIT_KEY = "unit";
    private static final String UNIT_CELSIUS = "C";
    private static final String UNIT_FAHRENHEIT = "F";

    /**
     * Appends the five parameters after any query already on baseUri, and Uri.Builder encodes each
     * value; with useMetric false the URL ends in &unit=F.
     */
    private String buildUri(Uri baseUri, WeatherRequestInfo weatherRequestInfo) {
        return baseUri.buildUpon()
                .appendQueryParameter(API_KEY_KEY, weatherRequestInfo.mWeatherApiKey)
                .appendQueryParameter(CLIENT_ID_KEY, weatherRequestInfo.mWeatherClientId)
                .appendQueryParameter(LAT_KEY, String.valueOf(weatherRequestInfo.mLatLng.getLatitude()))
                .appendQueryParameter(LNG_KEY, String.valueOf(weatherRequestInfo.mLatLng.getLongitude()))
                .appendQueryParameter(UNIT_KEY, weatherRequestInfo.mUseMetric ? UNIT_CELSIUS : UNIT_FAHRENHEIT)
                .build().toString();
    }

    public Request<?> newRequest(Uri url, WeatherRequestInfo params, Response.Listener<CurrentWeather> listener,
                                 Response.ErrorListener errorListener) {
        // Runs before buildUri, which reads the fields of params.
        ParamUtil.validateParamNotNull(params);
        // The inner request's unmarshal reads its own copy of the params.
        Request<?> request =
                new CurrentWeatherConditionsRequest(buildUri(url, params), params, listener, errorListener);
        return request;
    }

    @Override
    public Request<?> newRequest(URL url, WeatherRequestInfo params, Response.Listener<CurrentWeather> listener,
                                 Response.ErrorListener errorListener) {
        // The base class's URL entry point; it converts to an Android Uri through the URL's text
        // and delegates, so both overloads build the same request.
        return newRequest(Uri.parse(url.toString()), params, listener, errorListener);
    }

    /**
     * Immutable inputs for one request; the API key, client id and location are checked for null
     * at construction, while the unit choice is a primitive.
     */
    public static class WeatherRequestInfo {
        private final String mWeatherApiKey;
        private final String mWeatherClientId;
        private final LatLng mLatLng;
        private final boolean mUseMetric;

        public WeatherRequestInfo(String weatherApiKey, String weatherClientId, LatLng latLng, boolean useMetric) {
            ParamUtil.validateParamsNotNull(weatherApiKey, weatherClientId, latLng);
            this.mWeatherApiKey = weatherApiKey;
            this.mWeatherClientId = weatherClientId;
            this.mLatLng = latLng;
            this.mUseMetric = useMetric;
        }
    }

    /**
     * Keeps the request info so that parsing reuses the same location and unit that went into the
     * URL.
     */
    private class CurrentWeatherConditionsRequest extends UnmarshalledJsonObjectRequest<CurrentWeather> {

        private final WeatherRequestInfo mRequestInfo;

        public CurrentWeatherConditionsRequest(String url, WeatherRequestInfo requestInfo,
                                               Response.Listener<CurrentWeather> listener,
                                               Response.ErrorListener errorListener) {
            super(url, null, listener, errorListener);
            mRequestInfo = requestInfo;
        }

        @Override
        protected CurrentWeather unmarshal(JSONObject response) throws UnmarshallingException {
            // Builds a fresh unmarshaller for each response; useMetric true gives CELSIUS,
            // matching unit=C in the query.
            JsonObjectUnmarshaller<CurrentWeather> unmarshaller =
                    new CurrentWeatherSummaryUnmarshaller(mRequestInfo.mLatLng,
                            mRequestInfo.mUseMetric ? CurrentWeather.Unit.CELSIUS : CurrentWeather.Unit.FAHRENHEIT);
            return unmarshaller.unmarshal(response);
        }
    }
}
