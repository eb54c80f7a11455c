/*
 * Drives the on-launch prompt chain end to end against a local server. The prompt config is
 * fetched and stored, then a coordinator wired to a real activity's dialog helper shows at most
 * one prompt per call and moves to the next one once the user answers. It also checks that the
 * stored config stays in force when the next start's fetch fails, and that a prompt's version
 * range includes its minimum and excludes its maximum. tearDown forgets the app's leak watcher,
 * clears both endpoint properties and stops the server.
 */
package com.solviren.android.ace.prompts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.RepeatableApp;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.LocalFeatureOverridesHolder;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.commoncore.network.volley.NetworkHelper;
import com.solviren.localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * On-launch prompts from the service's prompt config: one per launch, update prompt first, then
 * the generic one, then the private-mode prompt, each until the user acknowledges it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RepeatableApp.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnLaunchPromptTest {

    private LocalServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = LocalServer.start(0);
        System.setProperty("ace.endpoint.base", mServer.getBaseUrl());
    }

    @After
    public void tearDown() {
        RepeatableApp.forgetLeakWatcher();
        System.clearProperty("ace.endpoint.base");
        System.clearProperty("ace.endpoint.on_launch_prompt_config");
        mServer.stop();
    }

    /**
     * Counts finished requests, success or error, then polls for up to 10 seconds while idling the
     * paused main looper so the answer is delivered and stored.
     */
    private static void fetchAndWait(PromptConfigStorageAndRetriever keeper) throws InterruptedException {
        AtomicInteger finished = new AtomicInteger();
        NetworkHelper.requestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        keeper.fetchUpdatedPromptConfig();
        long deadline = System.currentTimeMillis() + 10000;
        while (finished.get() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so a dialog shown by posted work exists. It checks the title before clicking, so
     * a prompt shown out of order fails on its title, then idles again so the click's follow-up
     * work runs.
     */
    private static AlertDialog press(String expectedTitle, int button) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(expectedTitle, shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void promptsShowOneAtATimeUntilAcknowledged() throws Exception {
        App app = App.app;
        PromptConfigStorageAndRetriever keeper = new PromptConfigStorageAndRetriever(app);
        fetchAndWait(keeper);
        // Forces the private-mode prompt on locally, so it shows whatever the rollout bucket would
        // give.
        new LocalFeatureOverridesHolder(app).setLocalOverride(PromotionService.Promotion.PRIVATE_MODE_ON_LAUNCH_PROMPT, true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OnLaunchPromptCoordinator coordinator = OnLaunchPromptCoordinator.get(app, EndpointProvider.getInstance(app),
                app.getConfig(), app.getPromotionService(), keeper,
                OnLaunchPromptDisplayer.get(app.getConfig(), DialogHelper.forActivity(activity)));
        AtomicInteger completed = new AtomicInteger();

        // Returns true when a prompt was shown. completed counts how often the coordinator lets
        // the launch go on.
        assertTrue(coordinator.showPromptsAsNeeded(false, activity, completed::incrementAndGet));
        // Even the negative answer on the update prompt acknowledges it and lets the launch
        // continue.
        press("A new version is out", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, completed.get());

        assertTrue(coordinator.showPromptsAsNeeded(false, activity, completed::incrementAndGet));
        press("Winter driving", DialogInterface.BUTTON_NEUTRAL);
        assertEquals("OK on the generic prompt lets the launch go on", 2, completed.get());

        // "No" on the private-mode prompt turns private mode on and lets the launch go on.
        assertTrue(coordinator.showPromptsAsNeeded(false, activity, completed::incrementAndGet));
        // Private mode is still off while its prompt is showing.
        assertFalse(app.getConfig().inPrivateMode());
        press(app.getString(com.solviren.android.ace.R.string.prompt_title), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app.getConfig().inPrivateMode());
        assertEquals(3, completed.get());

        // All three prompts are acknowledged, so nothing is shown and the callback does not run
        // again.
        assertFalse(coordinator.showPromptsAsNeeded(false, activity, completed::incrementAndGet));

        // The next start reads the stored config; an error answer leaves it in force.
        System.setProperty("ace.endpoint.on_launch_prompt_config", mServer.getBaseUrl() + "/config/missing.json");
        // A new keeper stands for the next start. Its fetch fails, so the config stored earlier
        // still names the update prompt.
        PromptConfigStorageAndRetriever nextStart = new PromptConfigStorageAndRetriever(app);
        fetchAndWait(nextStart);
        assertEquals("upgrade-2030", nextStart.getCurrentConfiguration().getUpdatePrompt().getPromptLogicalId());
    }

    @Test
    public void promptAppliesFromMinVersionUpToButNotIncludingMax() {
        // The range is minimum 5.1 to maximum 5.10.0. Version parts compare as numbers, so 5.9.12
        // lies below 5.10. The beta 5.1.0 counts as reaching the minimum, 5.10 equals the excluded
        // maximum, and 5.0.9 falls below the minimum.
        PromptInfo prompt = new PromptInfo("p", PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.1"),
                PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.10.0"), "t", "x", null, null, null);
        assertTrue(PromptUtil.isValid(prompt, PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.1.0-beta")));
        assertTrue(PromptUtil.isValid(prompt, PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.9.12")));
        assertFalse(PromptUtil.isValid(prompt, PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.10")));
        assertFalse(PromptUtil.isValid(prompt, PromptUtil.AppVersionNumParser.INSTANCE.unmarshal("5.0.9")));
    }
}
