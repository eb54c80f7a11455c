/*
 * Builds the audio settings page: a voice guidance volume control bound to the application
 * configuration, plus a titled back button. The system back key and the on-screen back button each
 * publish their own tracking event and then ask the host, through the fragment callbacks, to leave
 * the page.
 */
package com.solviren.android.ace.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.audio.PreferenceUpdatingVolumeChangeListener;
import com.solviren.android.ace.ui.audio.VoiceGuidanceVolumeView;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * The {@link com.solviren.android.ace.ui.AbstractFragment} which defines the audio settings page.
 */
public class AudioSettingsFragment extends AbstractFragment<AudioFragmentCallbacks> {

    /**
     * The application-wide {@link com.solviren.android.ace.config.IAceConfiguration}.
     *
     * @return The {@link com.solviren.android.ace.config.IAceConfiguration} held by the application.
     */
    private IAceConfiguration getAceConfiguration() {
        // Reaches the configuration through the application object, so the fragment must be
        // attached to an activity whose application is App when this runs.
        return ((App) getActivity().getApplicationContext()).getConfig();
    }

    /**
     * Returns true when callbacks exist and the exit request was handed to them, and false
     * otherwise so the caller can fall back to its own back handling. The back-press event is
     * published in either case.
     */
    public boolean onBackPressed() {
        trackBackPressed();

        if(getCallbacks() != null) {
            getCallbacks().onAudioFragmentExitPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_settings_audio, container, false);

        VoiceGuidanceVolumeView voiceGuidanceVolumeView = (VoiceGuidanceVolumeView)rootView.findViewById(R.id.voiceGuidanceVolumeView);
        // The view is initialized from the configuration before its listener is set, and the
        // listener, built over the same configuration, receives later volume changes.
        voiceGuidanceVolumeView.initialize(getAceConfiguration());
        voiceGuidanceVolumeView.setVolumeChangeListener(new PreferenceUpdatingVolumeChangeListener(getAceConfiguration()));

        // setup the back button
        ViewGroup backButton = (ViewGroup) rootView.findViewById(R.id.back_button);
        // The on-screen button publishes the up-pressed event rather than the back-pressed one, so
        // the two ways out are counted separately. When there are no callbacks, the click does
        // nothing beyond tracking.
        backButton.setOnClickListener(view -> {
            trackUpPressed();

            if (getCallbacks() != null) {
                getCallbacks().onAudioFragmentExitPressed();
            }
        });

        TextView titleTextView = (TextView) rootView.findViewById(R.id.back_button_text_view);
        titleTextView.setText(R.string.settings_adjust_audio);
        return rootView;
    }

    public static AudioSettingsFragment newInstance() {
        return new AudioSettingsFragment();
    }

    /*
     * Event tracking methods
     */

    private void trackBackPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.AUDIO_SETTINGS_PAGE_BACK_PRESSED
                )
        );
    }
    private void trackUpPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.AUDIO_SETTINGS_PAGE_UP_PRESSED
                )
        );
    }

}
