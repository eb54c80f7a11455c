package com.solviren.android.ace.search;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solviren.android.commoncore.network.volley.NetworkHelper;

/**
 * Sends search-activity reports (search-ahead results viewed or clicked) to the URLs the
 * search-ahead service handed out. Reports are GETs, uncached; their answers and errors are
 * ignored.
 */
public class SearchActivityServiceClient {

    /**
     * Returns at once; the URL must already be fully expanded.
     */
    public void sendActivityReport(String url) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // the answer carries nothing the app uses
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // a lost report is not retried
                    }
                });
        // Volley caches GET answers. Without this, a repeated report to the same URL could be
        // answered from the cache and never reach the service.
        request.setShouldCache(false);
        NetworkHelper.requestQueue().add(request);
    }
}
