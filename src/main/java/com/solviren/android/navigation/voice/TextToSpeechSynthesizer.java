package com.solviren.android.navigation.voice;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles interaction with the system's text-to-speech engine (either default or Google's).
 * <p/>
 * Initialization is asynchronous.
 */
public class TextToSpeechSynthesizer {

    @FunctionalInterface
    public interface TtsConstructor {
        TextToSpeech createTextToSpeech(TextToSpeech.OnInitListener listener);
    }

    /**
     * Empty on purpose; focus changes are not acted on. The same instance must be passed to
     * request and abandon so they match.
     */
    private final AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
    private final AudioManager mAudioManager;

    /**
     * Callback mechanism to allow async client to know when a specific chunk of speech is complete.
     */
    public interface SpeechCompleteListener {

        void onSpeechCompleted();

        void onSpeechError(TtsController.SpeechErrorReason reason);
    }

    /**
     * Life cycle mechanics for this class:
     * <p/>
     * INITIALIZING --(success)-> READY --(destroy)-> DEINITIALIZED
     * <p/>
     * -or-
     * <p/>
     * INITIALIZING --(failure)-> FAILED
     */
    public enum Status {
        INITIALIZING, READY, FAILED, DEINITIALIZED
    }

    /**
     * Keyed by utterance id; each entry is removed when its completion or error callback fires.
     */
    private final Map<String, SpeechCompleteListener> mCompleteListeners = new HashMap<String, SpeechCompleteListener>();
    private Status mStatus;
    private final TtsConfig mAceConfiguration;
    /**
     * Set when the init callback reports success before the tts object has been assigned, so that initialization
     * can be completed once it is.
     */
    private boolean mSuccessBeforeTtsObjectCreated;
    /**
     * Guards the init callback against the constructor's check of mSuccessBeforeTtsObjectCreated.
     */
    private final Object mLock = new Object();
    private boolean mCurrentlyMuted;
    /**
     * Number of utterances queued but not yet finished.
     */
    private int mQueueLength;
    private TextToSpeech mTts;

    /**
     * A null audio manager leaves the status at FAILED without creating an engine, so every later
     * speak reports TTS_INITIALIZATION_FAILED.
     */
    public TextToSpeechSynthesizer(TtsConfig config, TtsConstructor tts, AudioManager audioManager) {
        ParamUtil.validateParamsNotNull(config, tts);
        mAceConfiguration = config;
        // Runs before mTts exists. That is safe because mute only touches the engine while it is
        // speaking, which needs READY.
        updateMutedStateForConfiguration();
        if (audioManager == null) {
            mStatus = Status.FAILED;
            mAudioManager = null;
        } else {
            mStatus = Status.INITIALIZING;
            mAudioManager = audioManager;
            // onInit may run before createTextToSpeech returns and mTts is assigned. In that case
            // success is only flagged, and initialization finishes in the locked block below.
            mTts = tts.createTextToSpeech(new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    synchronized (mLock) {
                        if (status == TextToSpeech.SUCCESS) {
                            if (mTts != null) {
                                initializeTts();
                            } else {
                                mSuccessBeforeTtsObjectCreated = true;
                            }
                        } else {
                            mStatus = Status.FAILED;
                            ErrorConditionLogger.logException(
                                    new ErrorLoggingException("TTS initialization failed; reason: TTS was not successful; " +
                                            "status code = " + status));
                        }
                    }
                }
            });
            synchronized (mLock) {
                if (mSuccessBeforeTtsObjectCreated) {
                    initializeTts();
                }
            }
        }
    }

    /**
     * Clamps to zero and logs if more completions arrive than utterances were queued, for example
     * after a reset from mute or destroy.
     */
    private void decQueueLength() {
        if (--mQueueLength < 0) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Queue less than zero?"));
            mQueueLength = 0;
        }
    }

    private void handleSpeechComplete(String uuid) {
        decQueueLength();
        SpeechCompleteListener listener = getCompleteCallback(uuid);
        if (listener != null) {
            listener.onSpeechCompleted();
        }
        releaseFocus();
    }

    private void handleSpeechError(String uuid) {
        decQueueLength();
        SpeechCompleteListener listener = getCompleteCallback(uuid);
        if (listener != null) {
            listener.onSpeechError(TtsController.SpeechErrorReason.PROBLEM_DURING_SYNTHESIS);
        }
        releaseFocus();
    }

    /**
     * The language is hard coded to US English.
     */
    private void initializeTts() {
        if (mTts == null) {
            throw new IllegalStateException("don't try to initialize tts before it is set");
        }
        Locale locale = Locale.US;
        // LANG_MISSING_DATA and LANG_NOT_SUPPORTED fail initialization; any available result is
        // accepted.
        int ttsLanguageStatus = mTts.setLanguage(locale);

        if (ttsLanguageStatus == TextToSpeech.LANG_MISSING_DATA || ttsLanguageStatus == TextToSpeech.LANG_NOT_SUPPORTED) {
            ErrorConditionLogger.logException(new ErrorLoggingException("TTS initialization failed because language is not supported"));
            mStatus = Status.FAILED;
        } else {
            if (setTtsListener()) {
                mStatus = Status.READY;
            } else {
                ErrorConditionLogger.logException(new ErrorLoggingException("TTS initialization failed due to an error setting the utterance listener"));
                mStatus = Status.FAILED;
            }

        }
    }

    private void releaseFocus() {
        if (mAudioManager == null) {
            throw new IllegalStateException("called releaseFocus without audio manager");
        }
        // Focus is kept until the last queued utterance finishes, so back-to-back messages do not
        // drop and re-acquire it.
        if (isQueueEmpty()) {
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
        }
    }

    private boolean requestFocus(int streamType) {
        if (mAudioManager == null) {
            throw new IllegalStateException("called requestFocus when not ready");
        }
        // Transient focus that lets other audio duck instead of stopping.
        int result = mAudioManager.requestAudioFocus(mAudioFocusChangeListener,
                streamType,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    private boolean setTtsListener() {
        if (mTts == null) {
            throw new IllegalStateException("setTtsListener called before tts set");
        }
        // API levels before 16 only offer the completion listener, so errors there are never
        // reported per utterance.
        if (ApiUtil.isBefore(16)) {
            if (mTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String uuid) {
                    handleSpeechComplete(uuid);
                }
            }) != TextToSpeech.SUCCESS) {
                return false;
            }
        } else {
            if (mTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String uuid) {
                    // Nothing to do here.
                }

                @Override
                public void onDone(String uuid) {
                    handleSpeechComplete(uuid);
                }

                @Override
                public void onError(String uuid) {
                    handleSpeechError(uuid);
                }
            }) != TextToSpeech.SUCCESS) {
                return false;
            }
        }
        return true;
    }

    public void destroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        // The queue is reset before focus is released, so releaseFocus sees an empty queue and
        // always abandons focus.
        resetQueueLength();
        if (mAudioManager != null) {
            releaseFocus();
        }
        mStatus = Status.DEINITIALIZED;
        mCompleteListeners.clear();
    }

    /**
     * Rules for mute:
     * <p/>
     * 1. If you mute when there is audio playing, we stop that audio and clear the state.
     * <p/>
     * 2. If you turn muting on multiple times in a row it is ignored.
     * <p/>
     * 3. Unmuting does nothing to the tts engine; this allows any new speech to be enqueued by the tts engine.
     */
    public void onMute(boolean mute) {
        if (mute && !mCurrentlyMuted) {
            // Only stops playback while speaking. Otherwise, callbacks for queued utterances stay
            // registered.
            if (isSpeaking()) {
                mTts.stop();
                resetQueueLength();
                mCompleteListeners.clear();
                releaseFocus();
            }
            mCurrentlyMuted = true;
        } else if (!mute) {
            mCurrentlyMuted = false;
        }
    }

    public void speak(int streamType, String message, SpeechCompleteListener listener) {
        ParamUtil.validateParamNotNull(listener);

        if (Status.READY.equals(mStatus)) {
            // Muted or empty messages are dropped with no callback to the listener.
            if (!mCurrentlyMuted && StringUtils.isNotBlank(message)) {
                if (requestFocus(streamType)) {
                    // The nanoTime value serves as the utterance id. Two calls in the same
                    // nanosecond would collide in the listener map.
                    String uuid = String.valueOf(System.nanoTime());
                    addCompleteCallback(uuid, listener);
                    speak(uuid, message);
                    // The count is raised after speak returns. A completion that fires first is
                    // clamped by decQueueLength and then over-counted.
                    incQueueLength();
                } else {
                    listener.onSpeechError(TtsController.SpeechErrorReason.FOCUS_PROBLEM);
                    ErrorConditionLogger.logException(
                            new ErrorLoggingException("Attempt to speak failed because request for audio " +
                                    "focus failed."));
                }
            }
        } else {
            StringBuilder errorMsg = new StringBuilder("Attempt to speak ignored with status: ");
            errorMsg.append(mStatus).append(" and message: ").append(message);
            TtsController.SpeechErrorReason errorReason = null;
            if (Status.FAILED.equals(mStatus)) {
                errorReason = TtsController.SpeechErrorReason.TTS_INITIALIZATION_FAILED;
            } else {
                errorReason = TtsController.SpeechErrorReason.TTS_NOT_INITIALIZED;
            }
            listener.onSpeechError(errorReason);
        }
    }

    /**
     * This is the final step of the speech process, but there are several checks and protections in front of it.
     * Whenever possible, this method should be hidden behind another checkpoint that ensures that this class is in good
     * health before usage.
     *
     * @param uuid A unique identifier that lets callers of #speak know when the speech is done.
     * @param text The words to be spoken.
     */
    private void speak(String uuid, String text) {
        if (!isReady()) {
            throw new IllegalStateException("don't try to speak before ready");
        }
        mTts.setSpeechRate(mAceConfiguration.getVoiceSpeechRate());
        mTts.setPitch(mAceConfiguration.getVoicePitch());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, uuid);
        // Per-utterance volume comes from config, not from the stream volume.
        params.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, Float.toString(getRelativeVolumeLevelPercent()));
        // QUEUE_ADD appends after any current speech and never interrupts it.
        mTts.speak(text, TextToSpeech.QUEUE_ADD, params);
    }

    private void addCompleteCallback(String key, SpeechCompleteListener listener) {
        if (listener != null) {
            mCompleteListeners.put(key, listener);
        }
    }


    private SpeechCompleteListener getCompleteCallback(String key) {
        return mCompleteListeners.remove(key);
    }

    /**
     * Convenience method to bring our 0 - 100 scale in line with the 0.0 - 1.0 scale
     * expected by the TTS engine
     */
    private float getRelativeVolumeLevelPercent() {
        // Maps config 0–100 to the engine's 0.0–1.0, e.g. 75 gives 0.75.
        return ((float) mAceConfiguration.getVoiceVolumeLevel() / 100.0f);
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean isMuted() {
        return mCurrentlyMuted;
    }

    private void incQueueLength() {
        mQueueLength++;
    }

    public boolean isQueueEmpty() {
        return mQueueLength <= 0;
    }

    public boolean isReady() {
        return Status.READY.equals(mStatus);
    }

    /**
     * mTts is only touched once READY, so this is false while initializing, failed or destroyed.
     */
    public boolean isSpeaking() {
        return isReady() && mTts.isSpeaking();
    }

    private void resetQueueLength() {
        mQueueLength = 0;
    }

    private void updateMutedStateForConfiguration() {
        // A configured volume of 0 starts the synthesizer muted.
        onMute(mAceConfiguration.getVoiceVolumeLevel() == 0);
    }

}
