package com.solviren.android.ace.traffic;

import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.localserver.LocalServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The local services for one test: the app's endpoints point at them and the app's request queue
 * runs; {@link #await} lets the main looper deliver the answers.
 */
public class LocalServices extends ExternalResource {

    private LocalServer mServer;

    @Override
    protected void before() throws Throwable {
        mServer = LocalServer.start(0);
        System.setProperty(ServiceUris.BASE_URL_SETTING, mServer.getBaseUrl());
        NetworkHelper.init(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        System.clearProperty(ServiceUris.BASE_URL_SETTING);
        mServer.stop();
    }

    public EndpointProvider endpoints() {
        return EndpointProvider.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the local services");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
