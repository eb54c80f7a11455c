package com.solviren.android.navigation.voice;

import android.content.Context;

/**
 * An audio output that guidance can be spoken through.
 */
interface AudioDeviceSpeechInterface {

    void say(String message);

    TextToSpeechSynthesizer.Status getCurrentStatus();

    /**
     * A percentage of the output stream's maximum volume.
     */
    double getVolumePercentOfMax();

    boolean isCapableOfSpeaking();

    boolean isSpeaking();

    /**
     * While muted, say produces no speech.
     */
    void mute(boolean mute);

    /**
     * Releases the device; it speaks no more afterwards.
     */
    void shutdown(Context context);
}
