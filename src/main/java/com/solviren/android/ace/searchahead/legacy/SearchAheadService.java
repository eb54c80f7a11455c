/*
 * Runs search-ahead queries with at most one request tracked at a time, and reports each outcome
 * through a simple success/error callback. When the caller gives no device id, it creates a random
 * UUID once and stores it in private SharedPreferences, so later instances reuse the same id. A
 * new query cancels the one in flight, and each listener clears the stored request when it runs.
 */
package com.solviren.android.ace.searchahead.legacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solviren.android.ace.searchahead.legacy.model.SearchAheadQuery;
import com.solviren.android.ace.searchahead.legacy.model.response.SearchAheadResponse;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.util.UUID;

public class SearchAheadService {

    private static final String TAG = SearchAheadService.class.getSimpleName();

    private static final String PREFERENCES_NAME = "search_ahead_preferences_name";
    private static final String DEVICE_ID_KEY = "search_ahead_device_id";
    private final SearchAheadClient mSearchAheadClient;
    /**
     * The latest issued request, or null when none is pending. It is read by requestInFlight and
     * cleared by both listeners.
     */
    private Request mSearchAheadRequest;

    public SearchAheadService(Context context, String applicationKey, String baseSearchAheadUrl, String deviceId ) {
        // The public constructor passes the application context on, so the service does not keep a
        // reference to a shorter-lived context.
        this(context.getApplicationContext(), new SearchAheadClient(baseSearchAheadUrl, applicationKey, generateDeviceIdIfNull(deviceId, context)));
    }

    /**
     * Synchronized on the class so that two services created at the same time cannot each generate
     * and store a different id. A caller-supplied id is returned unchanged and is never stored.
     */
    private static synchronized String generateDeviceIdIfNull(String deviceId, Context context){
        if(deviceId == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            String generatedDeviceId =  sharedPreferences.getString(DEVICE_ID_KEY, null);
            if(generatedDeviceId == null){
                generatedDeviceId = UUID.randomUUID().toString();
                // apply() writes to disk asynchronously, but the in-memory preferences already
                // hold the new id, so a later call in the same process reads it back.
                sharedPreferences.edit().putString(DEVICE_ID_KEY, generatedDeviceId).apply();
            }
            deviceId = generatedDeviceId;
        }
        return deviceId;
    }

    public void predictResultsFromQuery(final SearchAheadQuery searchAheadQuery, final SearchAheadResponseCallback searchAheadResponseCallback) {
        if(requestInFlight()){
            // Volley does not deliver results for cancelled requests, so the old query's listeners
            // will not call the callback or clear the field that now holds the new request.
            mSearchAheadRequest.cancel();
        }
        mSearchAheadRequest = mSearchAheadClient.issueRequest(searchAheadQuery, new Response.Listener<SearchAheadResponse>() {
            @Override
            public void onResponse(SearchAheadResponse searchAheadResponse) {
                // Cleared before calling the callback, so a callback that starts a new query sees
                // no request in flight.
                mSearchAheadRequest = null;
                searchAheadResponseCallback.onSuccess(searchAheadResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mSearchAheadRequest = null;
                searchAheadResponseCallback.onError(volleyError);
            }
        });
    }

    SearchAheadService(Context context, SearchAheadClient searchAheadClient) {
        // NetworkHelper is initialised before the client is stored, which is also the order the
        // package-private constructor used for injection follows.
        NetworkHelper.init(context);
        mSearchAheadClient = searchAheadClient;
    }

    /**
     * True from the time a request is issued until one of its listeners runs.
     */
    public boolean requestInFlight(){
        return mSearchAheadRequest != null;
    }

    public interface SearchAheadResponseCallback {
        void onSuccess(SearchAheadResponse searchAheadResponse);
        /**
         * Receives the VolleyError from the failed request.
         */
        void onError(Exception e);
    }
}
