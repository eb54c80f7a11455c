/*
 * Starts a local HttpServer on a free loopback port, whose single handler chooses a body by
 * request path. NameRequest objects are then sent through the app's shared Volley queue, and each
 * test polls until one of the two callbacks fires. NameRequest's constructor routes the result and
 * the error into this instance's fields, and its unmarshal rejects JSON without a name. run clears
 * both fields before each request, so one test can call it several times in a row. tearDown stops
 * the server after each test.
 */
package com.solviren.android.commoncore.dataclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.solviren.android.commoncore.marshalling.UnmarshallingException;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A JSON request through the app's request queue against a server on this machine: the body is
 * unmarshalled for the listener, and a body that can't be read reaches the error listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NetworkRequestTest {

    private HttpServer mServer;
    private String mBaseUrl;
    /**
     * Set by the success listener; run polls this field and mError.
     */
    private Object mResult;
    /**
     * Set by the error listener; stays null on success.
     */
    private VolleyError mError;

    /**
     * Static, with the test passed in, so its listener lambdas can write the outcome into that
     * instance's fields.
     */
    private static class NameRequest extends UnmarshalledJsonObjectRequest<String> {
        NameRequest(String url, NetworkRequestTest test) {
            super(url, response -> test.mResult = response, error -> test.mError = error);
        }

        @Override
        protected String unmarshal(JSONObject json) throws UnmarshallingException {
            // has() is checked first because org.json's optString returns an empty string for a
            // missing key, which would otherwise pass as a successful result.
            if (!json.has("name")) {
                throw new UnmarshallingException("name missing");
            }
            return json.optString("name");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; a backlog of 0 uses the system default.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // /good gets a body with a name, /nameless gets valid JSON without one, and any other
            // path, such as /broken, gets text that is not JSON.
            byte[] body = (path.equals("/good") ? "{\"name\":\"Main St\"}"
                    : path.equals("/nameless") ? "{\"id\":1}" : "not json").getBytes(StandardCharsets.UTF_8);
            // Every answer is status 200 with a JSON content type, so the cases differ only in
            // their body.
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        mBaseUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // Called before any request so the shared request queue exists.
        NetworkHelper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Polls every 20 ms for up to 10 s. The paused main looper is idled on each round because
     * Volley delivers responses through the main thread. If the deadline passes, both fields stay
     * null and the assertions that follow fail.
     */
    private void run(String path) throws InterruptedException {
        mResult = null;
        mError = null;
        NetworkHelper.requestQueue().add(new NameRequest(mBaseUrl + path, this));
        long deadline = System.currentTimeMillis() + 10000;
        while (mResult == null && mError == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unmarshalledResponseReachesTheListener() throws Exception {
        run("/good");
        assertEquals("Main St", mResult);
        assertNull(mError);
    }

    @Test
    public void unreadableOrIncompleteBodyReachesTheErrorListener() throws Exception {
        // The unparsable body fails as a ParseError. The nameless body parses, but unmarshal
        // throws, so the ParseError carries that UnmarshallingException as its cause.
        run("/broken");
        assertTrue(mError instanceof ParseError);
        run("/nameless");
        assertTrue(mError instanceof ParseError);
        assertTrue(mError.getCause() instanceof UnmarshallingException);
    }
}
