package com.solviren.android.navigation.voice;

/**
 * Use this class to get access to the TTS engine that is active (USB, Bluetooth, or simple phone speaker). This class can tell you the current audio mode and
 * notify you when it changes, and you can ask it speak things either on low or high importance.  The behavior of low and high importance are governed
 * by the specific device that is currently active.
 */
public interface TtsController {

    /**
     * Callback mechanism for when the phone's audio mode changes; i.e the connection type.
     */
    interface AudioConnectionTypeChangeListener {
        void onChange(AudioConnectionType newConnectionType);
    }

    /**
     * The audio connection type tells us how to handle dispatching our audio to the correct output.
     */
    public enum AudioConnectionType {
        /**
         * USB and PHONE_SPEAKER use the same speaker device; BLUETOOTH_HFP uses the Bluetooth
         * device.
         */
        USB, BLUETOOTH_HFP, PHONE_SPEAKER
    }

    /**
     * Call back listener used when speech is completed or error occurs.
     */
    public interface SpeechListener {
        /**
         * Called with the original message text and the mechanism active when the callback fired.
         */
        void onErrorSpeaking(String message, TtsController.SpeechMechanism mechanism, TtsController.SpeechErrorReason reason);

        void onMessageSpoken(String message, TtsController.SpeechMechanism mechanism);
    }

    /**
     * FOCUS_PROBLEM, TTS_NOT_INITIALIZED, TTS_INITIALIZATION_FAILED and PROBLEM_DURING_SYNTHESIS
     * are raised by the synthesizer.
     */
    enum SpeechErrorReason {
        AUDIO_MANAGER_MISSING,
        FOCUS_PROBLEM,
        TTS_NOT_INITIALIZED,
        TTS_INITIALIZATION_FAILED,
        PROBLEM_DURING_SYNTHESIS,
        BLUETOOTH_ERROR_OBTAINING_STATE
    }

    /**
     * GuidanceTtsController reports PHONE_SPEAKER, USB, BLUETOOTH_NORMAL and BLUETOOTH_PHONE_CALL.
     */
    public enum SpeechMechanism {
        PHONE_SPEAKER, BLUETOOTH_NORMAL, BLUETOOTH_PHONE_CALL, NORMAL_SPEAKER_OR_BLUETOOTH, USB

    }

    /**
     * Adds a listener that is notified when a message is spoken or fails to be spoken.
     */
    void addSpeechListener(SpeechListener listener);

    AudioConnectionType getCurrentAudioConnectionType();

    double getVolumePercentOfMax();

    /**
     * False while the engine is not ready or is muted.
     */
    boolean isCapableOfSpeaking();

    /**
     * Removes a listener.
     */
    void removeSpeechListener(SpeechListener listener);

    /**
     * Instructs the active device to say a message.
     */
    void speakHighImportance(String message);

    /**
     * Says a message only when it does not interrupt speech that is already in progress.
     */
    void speakLowImportance(String message);
}
