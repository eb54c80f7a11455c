/*
 * Common base for speech output devices: it builds one TextToSpeechSynthesizer bound to the system
 * AudioManager, preferring the Google engine when it is installed and otherwise the default
 * engine. Status, speaking, mute, capability and shutdown all delegate to that synthesizer.
 * Subclasses add the actual speaking and volume reporting, using
 * getVoiceVolumeLevelPercentForStream for a stream's level.
 */
package com.solviren.android.navigation.voice;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.solviren.android.commoncore.util.ParamUtil;

abstract class SpeechCapableAudioDevice implements AudioDeviceSpeechInterface {
    private static final String GOOGLE_TTS_ENGINE_NAME = "com.google.android.tts";
    private static final int NONE_FLAGS = 0;
    protected final AudioManager mAudioManager;
    private final Resources mResources;
    protected final TextToSpeechSynthesizer mTextToSpeechSynthesizer;
    protected TtsConfig mConfig;


    protected SpeechCapableAudioDevice(TtsConfig config, Context context) {
        ParamUtil.validateParamsNotNull(config, context);
        mConfig = config;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mResources = context.getResources();
        // The synthesizer calls this factory itself, passing its own init listener, and it gets
        // FAILED status instead when the AudioManager is null.
        mTextToSpeechSynthesizer = new TextToSpeechSynthesizer(mConfig, new TextToSpeechSynthesizer.TtsConstructor() {
            @Override
            public TextToSpeech createTextToSpeech(TextToSpeech.OnInitListener listener) {
                if (checkEngineAvailability(TtsEngines.getEngines(context), GOOGLE_TTS_ENGINE_NAME)) {
                    return new TextToSpeech(context, listener, GOOGLE_TTS_ENGINE_NAME);
                } else {
                    return new TextToSpeech(context, listener);
                }
            }
        }, mAudioManager);
    }

    /**
     * Exact name match; an empty engine list gives false, so the default engine is used.
     */
    private boolean checkEngineAvailability(Iterable<TextToSpeech.EngineInfo> engines, String engine) {
        for (TextToSpeech.EngineInfo e : engines) {
            if (e.name.equals(engine)) {
                return true;
            }
        }
        return false;
    }

    protected double getVoiceVolumeLevelPercentForStream(int streamType) {
        double voiceVolumeLevelPercent = 0d;
        if (mAudioManager != null) {
            int maxVolume = mAudioManager.getStreamMaxVolume(streamType);
            int curVolume = mAudioManager.getStreamVolume(streamType);
            // Scaled to 0 to 100 before dividing; for example, volume 7 of a maximum 15 gives 700
            // / 15 ≈ 46.67. It stays 0 when there is no AudioManager.
            int volumeValuePercent = curVolume * 100;
            voiceVolumeLevelPercent = ((double) volumeValuePercent / (double) maxVolume);
        }
        return voiceVolumeLevelPercent;
    }

    @Override
    public void shutdown(Context context) {
        ParamUtil.validateParamNotNull(context);
        // Stops and shuts down the engine, resets the queue, releases audio focus, clears pending
        // callbacks and leaves status DEINITIALIZED.
        mTextToSpeechSynthesizer.destroy();
    }

    @Override
    public TextToSpeechSynthesizer.Status getCurrentStatus() {
        return mTextToSpeechSynthesizer.getStatus();
    }

    @Override
    public boolean isCapableOfSpeaking() {
        // The synthesizer starts muted when the config volume level is 0, so such a device reports
        // false here even once READY.
        return mTextToSpeechSynthesizer.isReady() && !mTextToSpeechSynthesizer.isMuted();
    }

    @Override
    public boolean isSpeaking() {
        return mTextToSpeechSynthesizer.isSpeaking();
    }

    @Override
    public void mute(boolean mute) {
        // Muting during speech stops it and drops its pending completion callbacks.
        mTextToSpeechSynthesizer.onMute(mute);
    }


}
