/*
 * Checks that a refresh of the remote key-value store keeps its values when the service answers
 * with an error and takes the served values from a good answer. setUp starts a local server,
 * points the endpoint base at it and initialises the request queue. The single test first
 * overrides the remote-value endpoint to an unserved path, then clears the override so the refresh
 * reaches the served config.
 */
package com.solviren.android.ace.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Remote values (map token, HERE keys, layer timeout, free days) refreshed from the service: an
 * error answer keeps what the store held, a good answer replaces it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RemoteKeyValueStoreTest {

    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalServer.start(0);
        System.setProperty("ace.endpoint.base", mServer.getBaseUrl());
        NetworkHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("ace.endpoint.base");
        System.clearProperty("ace.endpoint.remote_value_config");
        mServer.stop();
    }

    /**
     * Counts finished requests, failed ones included, so a 404 also ends the wait. It polls for up
     * to 10 seconds while idling the main looper, then idles once more so the stored values are
     * updated before the checks.
     */
    private static void refreshAndWait(KeyValueStore store) throws InterruptedException {
        AtomicInteger finished = new AtomicInteger();
        NetworkHelper.requestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        store.attemptValueRefresh();
        long deadline = System.currentTimeMillis() + 10000;
        while (finished.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refreshKeepsValuesOnErrorAndStoresAGoodAnswer() throws Exception {
        // The values read before any refresh are the baseline that the error answer must leave
        // untouched.
        KeyValueStore store = RemoteKeyValueStore.getFor(RuntimeEnvironment.getApplication());
        String tokenBefore = store.getStringValue(KeyValueStore.StringItem.MAPBOX_TOKEN);
        int timeoutBefore = store.getIntValue(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS);

        // Points only the remote-value config at a path the server does not serve.
        System.setProperty("ace.endpoint.remote_value_config", mServer.getBaseUrl() + "/config/missing.json");
        refreshAndWait(store);
        assertEquals(tokenBefore, store.getStringValue(KeyValueStore.StringItem.MAPBOX_TOKEN));
        assertEquals(timeoutBefore, store.getIntValue(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS));

        // Clearing the override sends the next refresh to the default endpoint under the local
        // base.
        System.clearProperty("ace.endpoint.remote_value_config");
        refreshAndWait(store);
        // These are the values the local server serves, including a timeout of 8 seconds.
        assertEquals("local-map-token", store.getStringValue(KeyValueStore.StringItem.MAPBOX_TOKEN));
        assertEquals("local-here-key-secret", store.getStringValue(KeyValueStore.StringItem.HERE_ACCESS_KEY_SECRET));
        assertEquals(8, store.getIntValue(KeyValueStore.IntItem.LAYERS_PEAKABOO_TIMEOUT_SECONDS));
    }
}
