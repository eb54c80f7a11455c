/*
 * Fires tracking URLs as uncached Volley GET requests through the shared request queue and
 * discards both responses and errors. A single eager instance is exposed through get().
 */
package com.solviren.android.ace.tracking.util;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

import java.util.Collections;
import java.util.List;

public class UrlTrackingUtil {

    private static UrlTrackingUtil sInstance = new UrlTrackingUtil();
    private UrlTrackingUtil() {}
    public static UrlTrackingUtil get() {
        return sInstance;
    }

    public void trackUrl(String url) {
        trackUrls(Collections.singletonList(url));
    }

    public void trackUrls(List<String> urls) {
        for (final String urlStr : urls) {
            // Each URL is queued as its own request. An empty list sends nothing.
            StringRequest stringRequest = new StringRequest(urlStr,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // the response body is not used
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // tracking failures are ignored
                        }
                    });
            // Caching is turned off so repeated calls with the same URL each reach the network
            // instead of being answered from the cache.
            stringRequest.setShouldCache(false);
            NetworkHelper.requestQueue().add(stringRequest);
        }
    }
}
