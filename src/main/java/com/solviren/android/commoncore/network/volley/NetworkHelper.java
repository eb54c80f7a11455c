/*
 * Owns a single process-wide Volley queue backed by a disk cache and a timing network wrapper.
 * init builds and starts the queue once; requestQueue hands it out and throws until then. The
 * listener is volatile because Volley's threads read it without the lock: a queue event reports
 * each enqueued request, and the wrapper reports status, latency and body after each network
 * exchange.
 */
package com.solviren.android.commoncore.network.volley;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * Holds the app's one Volley {@link RequestQueue}. {@link #init} creates it once; an optional
 * {@link Listener} is told of each request made and of each response's statistics.
 */
public final class NetworkHelper {

    /**
     * Observes the app's network traffic.
     */
    public interface Listener {
        void onRequestMade(Request<?> request);

        void onResponseReceived(ResponseStatistics responseStatistics);
    }

    private static final String CACHE_DIR = "volley";

    private static RequestQueue sRequestQueue;
    private static volatile Listener sListener;

    private NetworkHelper() {
    }

    public static synchronized void init(Context context) {
        // Later calls find the queue and do nothing, so the first context's cache directory is the
        // one used.
        if (sRequestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), CACHE_DIR);
            sRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new ObservedNetwork(new BasicNetwork(new HurlStack())));
            sRequestQueue.addRequestEventListener((request, event) -> {
                // Read once into a local so a concurrent change can't make it null between the
                // check and the call.
                Listener listener = sListener;
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && listener != null) {
                    listener.onRequestMade(request);
                }
            });
            sRequestQueue.start();
        }
    }

    public static synchronized void init(Context context, Listener listener) {
        // Set before the guard, so this replaces the listener even when the queue already exists;
        // null stops all reporting.
        sListener = listener;
        init(context);
    }

    /**
     * @return the queue; {@link #init} must have run
     */
    public static synchronized RequestQueue requestQueue() {
        if (sRequestQueue == null) {
            throw new IllegalStateException("NetworkHelper.init was not called");
        }
        return sRequestQueue;
    }

    /**
     * Times each exchange and reports it to the listener.
     */
    private static class ObservedNetwork implements Network {
        private final Network mNetwork;

        ObservedNetwork(Network network) {
            mNetwork = network;
        }

        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            long start = System.nanoTime();
            try {
                NetworkResponse response = mNetwork.performRequest(request);
                report(request, start, response);
                return response;
            } catch (VolleyError error) {
                // Failures are reported too, with the error's response if it carries one, and then
                // rethrown so Volley's retry and error handling still see them.
                report(request, start, error.networkResponse);
                throw error;
            }
        }

        private void report(Request<?> request, long start, NetworkResponse response) {
            Listener listener = sListener;
            if (listener == null) {
                return;
            }
            // Latency spans the whole exchange, e.g. 250,000,000 ns gives 250.0 ms; status is 0
            // when no response arrived, and the body is decoded as UTF-8 whatever charset the
            // server named.
            float latencyMillis = (System.nanoTime() - start) / 1e6f;
            int status = response == null ? 0 : response.statusCode;
            String body = response == null || response.data == null ? null : new String(response.data, StandardCharsets.UTF_8);
            listener.onResponseReceived(new ResponseStatistics(status, latencyMillis, Uri.parse(request.getUrl()), body));
        }
    }
}
