/*
 * Publishes one tracking event for each guidance message the TTS controller reports. A spoken
 * message yields an event with its text, speech mechanism and current guidance volume. A failed
 * message yields an event with its text, mechanism and a mapped failure reason. init creates a
 * single instance, and that instance registers itself with the controller in its constructor. Two
 * private static helpers translate the TTS enums into tracking enums.
 */
package com.solviren.android.ace.navigation.display.tracking;

import android.content.Context;

import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.voice.TtsController;

/**
 * Tracks, over the life of the application, each guidance message spoken or failed: the text,
 * how it was spoken, and the volume or the reason for the failure.
 */
public class LifetimeAudioTrackingListener implements TtsController.SpeechListener {

    private static LifetimeAudioTrackingListener sInstance;

    private final Context mContext;
    private final IAceConfiguration mConfig;

    private LifetimeAudioTrackingListener(Context context, TtsController ttsController, IAceConfiguration config) {
        ParamUtil.validateParamsNotNull(context, ttsController, config);
        // The static singleton keeps the application context rather than the caller's, so it does
        // not hold on to an Activity. Here the context is used only to read resources for the
        // volume value.
        mContext = context.getApplicationContext();
        mConfig = config;
        // Registration happens in the constructor, so it runs once per instance. Because init
        // builds at most one instance, the listener is added only once.
        ttsController.addSpeechListener(this);
    }

    /**
     * Only the first call registers a listener; later calls return it until the process ends.
     */
    public static synchronized LifetimeAudioTrackingListener init(Context context, TtsController ttsController,
            IAceConfiguration config) {
        // Arguments to later calls are ignored, even a different controller or config. The
        // instance stays bound to the first ones.
        if (sInstance == null) {
            sInstance = new LifetimeAudioTrackingListener(context, ttsController, config);
        }
        return sInstance;
    }

    @Override
    public void onErrorSpeaking(String message, TtsController.SpeechMechanism mechanism,
            TtsController.SpeechErrorReason reason) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ERROR_SPEAKING_MESSAGE)
                .data(AceEventParam.TEXT_SPOKEN, EventData.CustomValue.fromString(message))
                .data(AceEventParam.SPEECH_MECHANISM, toSpeechMechanism(mechanism))
                .data(AceEventParam.SPEAKING_ERROR_REASON, toSpeakErrorReason(reason)));
    }

    @Override
    public void onMessageSpoken(String message, TtsController.SpeechMechanism mechanism) {
        // The volume level is read from config when each message finishes, so a changed setting
        // shows up in the next event.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.FINISHED_SPEAKING_MESSAGE)
                .data(AceEventParam.TEXT_SPOKEN, EventData.CustomValue.fromString(message))
                .data(AceEventParam.SPEECH_MECHANISM, toSpeechMechanism(mechanism))
                .data(AceEventParam.GUIDANCE_VOLUME,
                        EventParameterUtil.getValueForVolume(mConfig.getVoiceVolumeLevel(), mContext.getResources())));
    }

    private static AceEventData.SpeechMechanism toSpeechMechanism(TtsController.SpeechMechanism mechanism) {
        // Only the Bluetooth phone-call mechanism maps to PHONE_CALL. Every other value, including
        // null, is reported as NORMAL.
        return mechanism == TtsController.SpeechMechanism.BLUETOOTH_PHONE_CALL
                ? AceEventData.SpeechMechanism.PHONE_CALL : AceEventData.SpeechMechanism.NORMAL;
    }

    private static AceEventData.SpeakErrorReason toSpeakErrorReason(TtsController.SpeechErrorReason reason) {
        // Null is checked first because a switch on a null enum throws NullPointerException.
        // Reasons not listed below fall to the default and also report UNKNOWN.
        if (reason == null) {
            return AceEventData.SpeakErrorReason.UNKNOWN;
        }
        switch (reason) {
            case AUDIO_MANAGER_MISSING:
                return AceEventData.SpeakErrorReason.NO_AUDIO_MANAGER_SERVICE;
            case FOCUS_PROBLEM:
                return AceEventData.SpeakErrorReason.COULD_NOT_REQUEST_FOCUS;
            case TTS_NOT_INITIALIZED:
                return AceEventData.SpeakErrorReason.TEXT_TO_SPEECH_NOT_INITIALIZED;
            case TTS_INITIALIZATION_FAILED:
                return AceEventData.SpeakErrorReason.TEXT_TO_SPEECH_NOT_AVAILABLE;
            case PROBLEM_DURING_SYNTHESIS:
                return AceEventData.SpeakErrorReason.ERROR_DURING_SYNTHESIS;
            case BLUETOOTH_ERROR_OBTAINING_STATE:
                return AceEventData.SpeakErrorReason.SCO_AUDIO_STATE_ERROR;
            default:
                return AceEventData.SpeakErrorReason.UNKNOWN;
        }
    }
}
