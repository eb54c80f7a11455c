/*
 * Tests the audio panel in Robolectric. A VoiceGuidanceVolumeView, a
 * PreferenceUpdatingVolumeChangeListener and the GuidanceTtsController singleton all get the app's
 * one IAceConfiguration, so a button click is seen in two ways: as the stored voice volume level,
 * and as whether the shadowed speech engine records a guidance phrase. The engine is made ready by
 * hand before any button is clicked.
 */
package com.solviren.android.ace.ui.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ContextThemeWrapper;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.navigation.voice.GuidanceTtsController;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The audio panel: a volume button stores the level in the settings, and the Off button mutes the
 * voice guidance through the app's settings listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceGuidanceVolumeTest {

    @Test
    public void volumeButtonsStoreTheLevelAndOffMutesGuidance() {
        App app = (App) RuntimeEnvironment.getApplication();
        IAceConfiguration config = app.getConfig();
        // The view is built from the application rather than an activity, so the wrapper supplies
        // Theme_Ace for resolving its themed resources.
        VoiceGuidanceVolumeView view = new VoiceGuidanceVolumeView(new ContextThemeWrapper(app, R.style.Theme_Ace));
        view.initialize(config);
        view.setVolumeChangeListener(new PreferenceUpdatingVolumeChangeListener(config));
        // The controller is obtained before the last created TextToSpeech is read, and
        // onInit(SUCCESS) is then delivered by hand to that engine's listener.
        GuidanceTtsController tts = GuidanceTtsController.getInstance(app, config);
        // the device's speech engine, with US English installed, reports it is ready
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        view.findViewById(R.id.soft_button).performClick();
        assertEquals(app.getResources().getInteger(R.integer.volume_soft), config.getVoiceVolumeLevel());

        view.findViewById(R.id.off_button).performClick();
        // Idling the main looper runs any work the click posted before the stored level is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getInteger(R.integer.volume_off), config.getVoiceVolumeLevel());
        tts.speakHighImportance("Turn left");
        shadowOf(Looper.getMainLooper()).idle();
        // This also passes when lastSpoken returns null, so it proves only that this phrase was
        // not the last one spoken.
        assertNotEquals("Turn left", lastSpoken());

        // Loud is expected to lift the mute, so the next phrase reaches the engine.
        view.findViewById(R.id.loud_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tts.speakHighImportance("Turn right");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Turn right", lastSpoken());
    }

    /**
     * Returns null when no TextToSpeech instance has been created yet.
     */
    private static String lastSpoken() {
        TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return last == null ? null : shadowOf(last).getLastSpokenText();
    }
}
