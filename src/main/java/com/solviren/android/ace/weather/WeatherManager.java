/*
 * Supplies current weather for a location through a shared, lazily created instance that remembers
 * the last successful result. requestWeatherUpdate answers from that cached result when it is
 * still fresh. checkForWeatherUpdate only issues a request when the cached data is stale.
 * requestWeatherUpdateForceRefresh always asks the service. Freshness depends on the time of the
 * last attempt, the distance from the cached location and the unit system. Results and failures
 * are reported to a WeatherLookupListener.
 */
package com.solviren.android.ace.weather;

import android.content.Context;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.dataclient.CancelSafeClientWrapper;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.weather.dataclient.CurrentWeatherClient;
import com.solviren.android.weather.model.CurrentWeather;

import java.util.concurrent.TimeUnit;

/**
 * A component that provides weather data for the passed in locations. A single shared instance
 * is obtained through {@link #getInstance(Context)} so that it can cache responses.
 */
public class WeatherManager {

    /**
     * Minimum wait of 30000 ms between attempts while no weather has ever been received.
     */
    private static final int FAILED_REQUEST_RETRY_INTERVAL_MILLISECONDS = 30 * 1000;
    private static final int REFRESH_INTERVAL_MINUTES = 10;
    /**
     * A cached result more than 10 km from the requested location counts as stale.
     */
    private static final float REFRESH_INTERVAL_DISTANCE_METERS = 10000;

    /**
     * Created on the first getInstance call; contexts passed to later calls are ignored.
     */
    private static WeatherManager sInstance;

    private CancelSafeClientWrapper<CurrentWeatherClient.WeatherRequestInfo, CurrentWeather, CurrentWeatherClient> mCurrentWeatherClient;
    private EndpointProvider mEndpointProvider;

    /**
     * Stamped when a request starts, not when it completes, so it measures the time since the last
     * attempt.
     */
    private long mLastSearchedTime;
    /**
     * Replaced only on success; a failed request leaves the older weather in place.
     */
    private CurrentWeather mLastSearchedWeather;

    private WeatherManager(EndpointProvider endpointProvider,
                           CancelSafeClientWrapper<CurrentWeatherClient.WeatherRequestInfo, CurrentWeather, CurrentWeatherClient> currentWeatherClient) {
        ParamUtil.validateParamsNotNull(endpointProvider, currentWeatherClient);
        mEndpointProvider = endpointProvider;
        mCurrentWeatherClient = currentWeatherClient;
    }

    public static WeatherManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherManager(EndpointProvider.getInstance(context),
                                           new CancelSafeClientWrapper<>(
                                                   new CurrentWeatherClient()));
        }
        return sInstance;
    }

    private void loadWeather(LatLng location, boolean inMetricUnits, final WeatherLookupListener listener) {
        // Setting the time before the request means a failure still starts the retry wait.
        mLastSearchedTime = System.currentTimeMillis();

        mCurrentWeatherClient.makeRequest(
                mEndpointProvider.getUri(ServiceUris.Property.WEATHER_SERVICE_BASE_URI),
                new CurrentWeatherClient.WeatherRequestInfo(
                        mEndpointProvider.get(ServiceUris.Property.WEATHER_SERVICE_API_KEY),
                        mEndpointProvider.get(ServiceUris.Property.INTERNAL_SERVICE_CLIENT_ID),
                        location,
                        inMetricUnits),
                weather -> {
                    // Only a successful response updates the cache, before the listener is told.
                    mLastSearchedWeather = weather;
                    notifyListenerSuccess(listener, weather);
                },
                error -> notifyListenerFailed(listener)
        );
    }

    private boolean needsRefresh(LatLng location, boolean inMetricUnits) {
        boolean needsRefresh = false;
        // With no cached weather, a new request is due only when the retry wait has passed. For
        // example, with the last attempt at t=0, a check at t=20000 ms returns false and one at
        // t=31000 ms returns true.
        if (mLastSearchedWeather == null) {
            if (mLastSearchedTime + FAILED_REQUEST_RETRY_INTERVAL_MILLISECONDS <
                    System.currentTimeMillis()) {
                needsRefresh = true;
            }
        } else {
            //Criteria for forced refresh
            if (mLastSearchedTime < System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(
                    REFRESH_INTERVAL_MINUTES) ||
                    mLastSearchedWeather.getLocationForConditions()
                            .arcDistanceMeters(location) > REFRESH_INTERVAL_DISTANCE_METERS ||
                    mLastSearchedWeather.isInMetricUnits() != inMetricUnits) {
                // With cached weather, any one of these is enough: more than 10 minutes since the
                // last attempt, more than 10000 m from the cached conditions location, or a
                // different unit system.
                needsRefresh = true;
            }
        }

        return needsRefresh;
    }

    private void notifyListenerFailed(WeatherLookupListener listener) {
        ParamUtil.validateParamNotNull(listener);
        listener.onLookupFailure();
    }

    private void notifyListenerSuccess(WeatherLookupListener listener, CurrentWeather weather) {
        ParamUtil.validateParamNotNull(listener);
        listener.onLookupSuccess(weather);
    }

    public void checkForWeatherUpdate(LatLng location, boolean inMetricUnits,
                                      WeatherLookupListener listener) {
        ParamUtil.validateParamNotNull(location);
        if (needsRefresh(location, inMetricUnits)) {
            requestWeatherUpdateForceRefresh(location, inMetricUnits, listener);
        }
    }

    /**
     * Requests a weather update for the passed in location. A cached copy of the weather may be
     * supplied instead if certain conditions are met.
     */
    public void requestWeatherUpdate(LatLng location, boolean inMetricUnits,
                                     WeatherLookupListener listener) {
        ParamUtil.validateParamNotNull(location);

        CurrentWeather cached = getCachedWeather();
        // Having no cache forces a request here even within the 30-second retry wait, unlike
        // checkForWeatherUpdate.
        if (cached == null || needsRefresh(location, inMetricUnits)) {
            requestWeatherUpdateForceRefresh(location, inMetricUnits, listener);
        } else {
            // The cached result is handed to the listener immediately, without any network call.
            notifyListenerSuccess(listener, cached);
        }
    }

    /**
     * Requests a weather update for the passed in location. This will always trigger a new
     * request/response.
     */
    public void requestWeatherUpdateForceRefresh(LatLng location, boolean inMetricUnits,
                                                 final WeatherLookupListener listener) {
        // A null location is reported as a lookup failure instead of being sent to the client; the
        // two public callers above reject null before reaching this point.
        if (location == null) {
            notifyListenerFailed(listener);
        } else {
            loadWeather(location, inMetricUnits, listener);
        }
    }

    public void cancelInProgressRequests() {
        // Cancels through the wrapper so a cancelled request's callbacks do not reach the
        // listener.
        mCurrentWeatherClient.cancelAnyInProgressRequest();
    }

    public void destroy() {
        cancelInProgressRequests();
    }

    /**
     * May be stale, far from the current location, or in the other unit system; needsRefresh is
     * what checks those conditions.
     */
    public CurrentWeather getCachedWeather() {
        return mLastSearchedWeather;
    }

    /**
     * Exactly one of these two callbacks is invoked for each request that is actually made.
     */
    public interface WeatherLookupListener {

        void onLookupSuccess(CurrentWeather weather);

        void onLookupFailure();
    }
}
