/*
 * Exercises the feature-flag service against a local HTTP server. A fetched promotion config turns
 * flags on, and stored flags survive a restart and an error answer. A percent rollout admits an
 * install only when its drawn bucket falls within the percent, and a malformed config entry
 * disables only its own promotion. A local override set on the debug override page wins until the
 * remote kill switch is on. setUp starts the server, points the endpoint base at it, initialises
 * the shared request queue and registers a listener that collects status events into EVENTS.
 * tearDown undoes these steps.
 */
package com.solviren.android.ace.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris.Property;
import com.solviren.android.ace.promotion.PromotionService.Promotion;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.promotion.localoverrides.LocalFeatureOverridesHolder;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Feature flags: the promotion config fetched from the service, percent rollouts by install
 * bucket, and the local overrides set on the developer menu's override page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PromotionServiceTest {

    private LocalServer mServer;
    /**
     * Static because Listener is a static nested class and can reach only static state. setUp
     * clears it, so each test sees only its own events.
     */
    private static final List<PromotionService.PromotionStatusChangedEvent> EVENTS = new ArrayList<>();
    private final Listener mListener = new Listener();

    /** Public, as the event bus calls it by reflection. */
    public static class Listener implements PromotionStatusChangedEventListener {
        @Override
        public void onEvent(PromotionService.PromotionStatusChangedEvent event) {
            EVENTS.add(event);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server is started on port 0, and its actual address is read back through getBaseUrl.
        mServer = LocalServer.start(0);
        // The app's endpoints are resolved against this base, so the service fetches its config
        // from the local server.
        System.setProperty("ace.endpoint.base", mServer.getBaseUrl());
        NetworkHelper.init(RuntimeEnvironment.getApplication());
        EVENTS.clear();
        PromotionService.registerForPromotionEvents(mListener);
    }

    @After
    public void tearDown() {
        PromotionService.unregisterForPromotionEvents(mListener);
        System.clearProperty("ace.endpoint.base");
        System.clearProperty("ace.endpoint.promo_config_uri");
        mServer.stop();
    }

    /** Waits until the queue has finished one request, then runs the answer's main-thread work. */
    private static void awaitRequest(Runnable send) throws InterruptedException {
        // A fresh counter per call. The queue's finished listener fires for successful and failed
        // requests alike, so the loop also ends after a 404 answer.
        AtomicInteger finished = new AtomicInteger();
        NetworkHelper.requestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        send.run();
        // Polls for up to 10 seconds and idles the paused main looper on each pass, so delivery
        // callbacks posted there can run. If the deadline passes, the method returns without
        // failing, and the assertions that follow report the problem.
        long deadline = System.currentTimeMillis() + 10000;
        while (finished.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more idle runs any main-thread work the response handler posted after the finish
        // count rose.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The Random returns bucketDraw whatever bound it is given, which fixes the install's rollout
     * bucket. In the rollout test a draw of 49 falls inside a 50 percent rollout and a draw of 50
     * falls outside it, so the bucket is the draw plus one: 50 is within 1..50, while 51 is not.
     */
    private static FeatureStatusStorage storageWithBucket(int bucketDraw) {
        // Mode 0 is Context.MODE_PRIVATE. Every storage built here shares the "promos" file.
        return new FeatureStatusStorage(RuntimeEnvironment.getApplication().getSharedPreferences("promos", 0), new Random() {
            @Override
            public int nextInt(int bound) {
                return bucketDraw;
            }
        });
    }

    /**
     * Unlike the app-level constructor, this one takes the storage as an argument, so a test can
     * fix the bucket. It always gets a fresh override holder.
     */
    private static PromotionService service(FeatureStatusStorage storage) {
        Application app = RuntimeEnvironment.getApplication();
        return new PromotionService(new PromotionConfigRetriever(EndpointProvider.getInstance(app).get(Property.PROMO_CONFIG_URI)),
                storage, new LocalFeatureOverridesHolder(app));
    }

    @Test
    public void fetchedConfigSwitchesFlagsAndAnnouncesOnlyChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Nothing has been fetched yet, so the launch-ad flag reads false before the request.
        PromotionService service = new PromotionService(app, app.getPackageName(), EndpointProvider.getInstance(app));
        assertFalse(service.isPromotionActive(Promotion.FULL_SCREEN_LAUNCH_AD));

        awaitRequest(service::requestAsyncIsPromotionActive);
        assertTrue(service.isPromotionActive(Promotion.FULL_SCREEN_LAUNCH_AD));
        assertTrue(service.isPromotionActive(Promotion.PRIVATE_ONBOARDING_SHOW));
        assertFalse(service.isPromotionActive(Promotion.URGENTLY));
        // Remembered so the later error answer can be shown to announce nothing new.
        int announced = EVENTS.size();
        assertTrue(EVENTS.stream().anyMatch(e -> e.promotion() == Promotion.FULL_SCREEN_LAUNCH_AD && e.isActive()));

        // At the next start the stored flags hold; an error answer keeps them and announces nothing.
        System.setProperty("ace.endpoint.promo_config_uri", mServer.getBaseUrl() + "/config/missing.json");
        // This second instance stands for the next app start. The property set just before makes
        // its fetch hit an unserved path, so it can only keep the stored flags.
        PromotionService nextStart = new PromotionService(app, app.getPackageName(), EndpointProvider.getInstance(app));
        awaitRequest(nextStart::requestAsyncIsPromotionActive);
        assertTrue(nextStart.isPromotionActive(Promotion.FULL_SCREEN_LAUNCH_AD));
        // The flags did not change, so no new status events were posted.
        assertEquals(announced, EVENTS.size());
    }

    @Test
    public void percentRolloutTakesBucketsUpToThePercent() throws Exception {
        // The config gives the private-mode prompt to 50 percent: buckets 1..50.
        PromotionService inside = service(storageWithBucket(49));
        awaitRequest(inside::requestAsyncIsPromotionActive);
        assertTrue(inside.isPromotionActive(Promotion.PRIVATE_MODE_ON_LAUNCH_PROMPT));

        // Clears everything the first service stored, so nothing it recorded carries over into the
        // second service.
        RuntimeEnvironment.getApplication().getSharedPreferences("promos", 0).edit().clear().commit();
        PromotionService outside = service(storageWithBucket(50));
        awaitRequest(outside::requestAsyncIsPromotionActive);
        assertFalse(outside.isPromotionActive(Promotion.PRIVATE_MODE_ON_LAUNCH_PROMPT));
    }

    @Test
    public void badOrMissingEntryTurnsOffOnlyThatPromotion() throws Exception {
        // Parses a config directly, with no network. Percent 150 is out of range and gives 0. The
        // non-boolean "maybe" gives 0. When an entry has both a percent of 30 and active true, the
        // active flag wins and gives 100. A promotion that is absent from the config gives 0.
        PromoConfigData data = PromoConfigUnmarshaller.INSTANCE.unmarshal(new JSONObject(
                "{\"urgently\":{\"percent_active\":150},\"full_screen_ad\":{\"active\":\"maybe\"},"
                        + "\"private_onboarding_show\":{\"percent_active\":30,\"active\":true}}"));
        assertEquals(0, data.getPromoPercent(Promotion.URGENTLY));
        assertEquals(0, data.getPromoPercent(Promotion.FULL_SCREEN_LAUNCH_AD));
        assertEquals(100, data.getPromoPercent(Promotion.PRIVATE_ONBOARDING_SHOW));
        assertEquals(0, data.getPromoPercent(Promotion.TERMS_SHOW_UPDATED_TEXT));
    }

    @Test
    public void overridePageSetsLocalValueUntilRemoteKillSwitch() throws Exception {
        // No fetch happens in this test, so the service's values come only from the storage and
        // the local overrides.
        FeatureStatusStorage storage = storageWithBucket(0);
        PromotionService service = service(storage);
        // A real activity hosts the override fragment, which is added synchronously with commitNow
        // so its views exist right away.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        root.setId(View.generateViewId());
        activity.setContentView(root);
        activity.getSupportFragmentManager().beginTransaction()
                .add(root.getId(), DebugFeatureOverridesFragment.newInstance()).commitNow();
        // The fragment's layout holds fragment_container, whose first child is the feature list.
        RecyclerView list = (RecyclerView) ((FrameLayout) root.findViewById(R.id.fragment_container)).getChildAt(0);
        // A RecyclerView creates row views only during layout. The 480 by 4000 size leaves room
        // for row 0 to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // Row 0 is URGENTLY: tick "override", then flip the switch on.
        View row = list.getChildAt(0);
        ((CheckBox) row.findViewById(R.id.feature_override_enabled_checkbox)).performClick();
        // Ticking the override box alone keeps the override value off, so the promotion still
        // reads inactive.
        assertFalse(service.isPromotionActive(Promotion.URGENTLY));
        row.findViewById(R.id.feature_override_toggle).performClick();
        // Lets any main-looper work from the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPromotionActive(Promotion.URGENTLY));
        assertTrue(EVENTS.stream().anyMatch(e -> e.promotion() == Promotion.URGENTLY && e.isActive()));

        // The remote kill switch makes every promotion follow the service's value again.
        storage.recordPromotionPercent(Promotion.DISABLE_LOCAL_FEATURE_OVERRIDES, 100);
        // With the kill-switch promotion at 100 percent, local overrides are ignored and URGENTLY
        // falls back to the service's inactive value.
        assertFalse(service.isPromotionActive(Promotion.URGENTLY));
    }
}
