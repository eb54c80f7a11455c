package com.solviren.android.ace.ui.audio;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Stores each volume the user picks as the voice guidance volume of the settings; the settings'
 * change listeners (e.g. the guidance speech) take it from there.
 */
public class PreferenceUpdatingVolumeChangeListener implements VoiceGuidanceVolumeView.VolumeChangeListener {

    private final IAceConfiguration mConfig;

    public PreferenceUpdatingVolumeChangeListener(IAceConfiguration config) {
        ParamUtil.validateParamNotNull(config);
        mConfig = config;
    }

    @Override
    public void onVolumeChange(int volumeLevel) {
        // Every level is stored as given; no range check is made here.
        mConfig.setVoiceVolumeLevel(volumeLevel);
    }
}
