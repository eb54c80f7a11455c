package com.solviren.android.navigation.voice;

/**
 * The user's voice guidance settings the speech devices read.
 */
public interface TtsConfig {

    /**
     * No range is set here for pitch or speech rate, unlike the volume below.
     */
    float getVoicePitch();

    float getVoiceSpeechRate();

    /**
     * @return the guidance volume from 0 (muted) to 100
     */
    int getVoiceVolumeLevel();

    boolean isBtHfpEnabled();
}
