package com.solviren.android.navigation.voice;

import android.content.Context;
import android.media.AudioManager;

import com.solviren.android.commoncore.util.ParamUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Speaks through the phone's own speaker (or whatever plays the music stream, such as USB audio).
 */
public class PhoneSpeakerAudioDevice extends SpeechCapableAudioDevice {

    private final PhoneSpeechCallback mSpeechCallback;

    public PhoneSpeakerAudioDevice(TtsConfig ttsConfig, Context context, PhoneSpeechCallback speechCallback) {
        // The synthesizer used below comes from the superclass, so super runs first.
        super(ttsConfig, context);
        ParamUtil.validateParamNotNull(speechCallback);
        mSpeechCallback = speechCallback;
    }

    /**
     * Blank messages are ignored. The error callback fires only when the synthesizer is not ready;
     * a muted device stays silent.
     */
    @Override
    public void say(final String message) {
        // Speaks only when the device can speak and the text is not blank. A blank message still
        // reaches the error branch when the synthesizer is not ready.
        if (isCapableOfSpeaking() && !StringUtils.isBlank(message)) {
            // STREAM_MUSIC makes speech follow the music volume and routing. getVolumePercentOfMax
            // must read the same stream.
            mTextToSpeechSynthesizer.speak(AudioManager.STREAM_MUSIC, message, new TextToSpeechSynthesizer.SpeechCompleteListener() {
                @Override
                public void onSpeechCompleted() {
                    // The original message is passed back so the callback can tell which request
                    // finished.
                    mSpeechCallback.onMessageSpoken(message);
                }

                @Override
                public void onSpeechError(TtsController.SpeechErrorReason speechErrorReason) {
                    mSpeechCallback.onErrorSpeaking(message, speechErrorReason);
                }
            });
        } else if (!mTextToSpeechSynthesizer.isReady()) {
            // FAILED means initialization failed for good. Any other non-ready status means the
            // synthesizer is not initialized yet.
            mSpeechCallback.onErrorSpeaking(message, TextToSpeechSynthesizer.Status.FAILED.equals(mTextToSpeechSynthesizer.getStatus())
                    ? TtsController.SpeechErrorReason.TTS_INITIALIZATION_FAILED : TtsController.SpeechErrorReason.TTS_NOT_INITIALIZED);
        }
    }

    @Override
    public double getVolumePercentOfMax() {
        // The same stream that say uses, so the value reflects what is heard.
        return getVoiceVolumeLevelPercentForStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * Callback for speech requests sent to the phone speaker.
     */
    public interface PhoneSpeechCallback {

        void onErrorSpeaking(String message, TtsController.SpeechErrorReason speechErrorReason);

        void onMessageSpoken(String message);
    }
}
