package com.solviren.android.navigation.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class BtHfpAudioDevice extends SpeechCapableAudioDevice {

  /**
   * Stream id used for hands free (SCO) speech through the bluetooth device.
   */
  private static final int STREAM_BLUETOOTH_SCO = 6;

  /**
   * Speech waits this long after SCO reports connected before starting.
   */
  private static final long HANDS_FREE_CONECTION_DELAY_MS = TimeUnit.SECONDS.toMillis(2l);

  /**
   * The current mode of BT. Sound (stereo) or talk (hands free)?
   */
  private BtMode mBtMode = BtMode.NORMAL;

  /**
   * Callback for talking through bluetooth devices
   */
  private final BluetoothSpeechCallback mSpeechCallback;

  /**
   * The one message waiting for the SCO link. A newer say() overwrites it, and mute or shutdown
   * clears it.
   */
  private String mBroadcastReceiverMessage;

  /**
   * Broadcast events for SCO connecting on/off.
   */
  private final BroadcastReceiver mScoAudioUpdatedReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(final Context context, final Intent intent) {
      String action = intent.getAction();
      if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action)) {
        // -1 is the fallback when the extra is missing; it is reported as a state error and
        // hands-free mode is dropped where possible.
        int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
        if (state == -1) {
          mSpeechCallback.onErrorSpeaking(mBroadcastReceiverMessage, BtMode.HANDS_FREE, TtsController.SpeechErrorReason.BLUETOOTH_ERROR_OBTAINING_STATE);
          safelySetNormalMode();
        } else {
          switch (state) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED: {
              // The message is read when the delayed task runs, not when it is posted. A message
              // set or cleared during the delay is the one spoken.
              if (mTextToSpeechSynthesizer.isReady() && mBroadcastReceiverMessage != null) {
                // new Handler() binds to the looper of the thread calling onReceive.
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    handsFreeSpeak(mBroadcastReceiverMessage);
                    mBroadcastReceiverMessage = null;
                  }
                }, HANDS_FREE_CONECTION_DELAY_MS);

              }
              break;
            }
            case AudioManager.SCO_AUDIO_STATE_CONNECTING: {
              // nothing to do ;
            } break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED: {
              // The SCO link is gone, so hands-free mode is dropped and any pending message is reported.
              if (BtMode.HANDS_FREE.equals(mBtMode)) {
                String pendingMessage = mBroadcastReceiverMessage;
                mBroadcastReceiverMessage = null;
                setNormalBtMode();
                if (pendingMessage != null) {
                  mSpeechCallback.onErrorSpeaking(pendingMessage, BtMode.HANDS_FREE, TtsController.SpeechErrorReason.BLUETOOTH_ERROR_OBTAINING_STATE);
                }
              }
            } break;
            default:
            {
              // The built string is discarded, so unknown states have no effect.
              new StringBuilder().append("Unhandled SCO status: ").append(state);
            }
          }
        }
      }
    }
  };

  /**
   * Construct
   * @param ttsConfig config
   * @param context context
   * @param speechCallback callback for reporting back speech errors/success.
   */
  public BtHfpAudioDevice(final TtsConfig ttsConfig, final Context context, final BluetoothSpeechCallback speechCallback) {
    super(ttsConfig, context);
    ParamUtil.validateParamNotNull(speechCallback);
    mSpeechCallback = speechCallback;
    // Registered for the lifetime of the device; shutdown must run to unregister it.
    DeprecationUtil.registerReceiver(context, mScoAudioUpdatedReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
  }

  /**
   * Will only perform the action if these criteria are met:
   *
   * <ul>
   * <li>The {@link TextToSpeechSynthesizer} is ready.</li>
   * <li>The speech queue is empty.</li>
   * <li>Not actively speaking.</li>
   * <li> and current btMode is {@link BtMode#HANDS_FREE}</li>
   * </ul>
   */
  private void safelySetNormalMode() {
    // Leaves hands-free only when nothing else is queued or speaking, so back-to-back messages
    // keep the SCO link open.
    if (mTextToSpeechSynthesizer.isReady() && !mTextToSpeechSynthesizer.isSpeaking() && mTextToSpeechSynthesizer.isQueueEmpty() && BtMode.HANDS_FREE.equals(mBtMode)) {
      setNormalBtMode();
    }
  }

  /**
   * Turn on hands free bluetooth
   */
  private void setHandsFreeMode() {
    // The mode is set before SCO starts, so a second say() during connecting replaces the pending
    // message instead of starting SCO again.
    mBtMode = BtMode.HANDS_FREE;
    mAudioManager.startBluetoothSco();
    mAudioManager.setBluetoothScoOn(true);
    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
  }

  /**
   * Turn on normal bluetooth
   */
  private void setNormalBtMode() {
    // The mode is set first, so a later speak() uses the music stream.
    mBtMode = BtMode.NORMAL;
    mAudioManager.setBluetoothScoOn(false);
    mAudioManager.stopBluetoothSco();
    mAudioManager.setMode(AudioManager.MODE_NORMAL);
  }

  @Override
  public void mute(boolean mute) {
    super.mute(mute);
    if(mute) {
      // Dropping the pending message stops a delayed hands-free speak from picking it up after
      // muting.
      mBroadcastReceiverMessage = null;
    }
  }

  @Override
  public void say(final String message) {
    // Blank messages are ignored. The error callback fires only when the synthesizer is not ready;
    // other reasons for refusing speech are silent.
    if (isCapableOfSpeaking() && !StringUtils.isBlank(message)) {
      if (mConfig.isBtHfpEnabled()) {
        if(BtMode.HANDS_FREE.equals(mBtMode) && mBroadcastReceiverMessage == null) {
          // already running the hands free mode, just say it
          handsFreeSpeak(message);
        } else {
          // will say message when the hands free connection is established.
          mBroadcastReceiverMessage = message;
          // Speech is deferred to the SCO_AUDIO_STATE_CONNECTED broadcast, which speaks the stored
          // message.
          if (!BtMode.HANDS_FREE.equals(mBtMode)) {
            setHandsFreeMode();
          }
        }
      } else {
        if(BtMode.HANDS_FREE.equals(mBtMode)) {
          // When HFP is turned off mid-session, SCO is torn down first so this message plays on
          // the music stream.
          setNormalBtMode();
        }

        final String finalMessage = message;
        mTextToSpeechSynthesizer.speak(mBtMode.getStreamId(), message, new TextToSpeechSynthesizer.SpeechCompleteListener() {
          @Override
          public void onSpeechCompleted() {
            mSpeechCallback.onMessageSpoken(finalMessage, BtMode.NORMAL);
          }

          @Override
          public void onSpeechError(TtsController.SpeechErrorReason speechErrorReason) {
            mSpeechCallback.onErrorSpeaking(finalMessage, BtMode.NORMAL, speechErrorReason);
          }
        });
      }
    } else if (!mTextToSpeechSynthesizer.isReady()) {
      TtsController.SpeechErrorReason reasonInitFail;
      if(TextToSpeechSynthesizer.Status.FAILED.equals(mTextToSpeechSynthesizer.getStatus())) {
        reasonInitFail = TtsController.SpeechErrorReason.TTS_INITIALIZATION_FAILED;
      } else {
        reasonInitFail = TtsController.SpeechErrorReason.TTS_NOT_INITIALIZED;
      }
      mSpeechCallback.onErrorSpeaking(message, mBtMode, reasonInitFail);
    }
  }

  @Override
  public void shutdown(Context context) {
    super.shutdown(context);
    mBroadcastReceiverMessage = null;
    context.unregisterReceiver(mScoAudioUpdatedReceiver);
    // Runs after the receiver is unregistered, so no more SCO broadcasts can trigger speech.
    setNormalBtMode();
  }

  /**
   * The logic for sending the message to the hands free device.
   * @param message the message to say
   */
  private void handsFreeSpeak(final String message) {
    // The stream is read from the current mode at call time.
    mTextToSpeechSynthesizer.speak(mBtMode.getStreamId(), message, new TextToSpeechSynthesizer.SpeechCompleteListener() {
      @Override
      public void onSpeechCompleted() {
        mSpeechCallback.onMessageSpoken(message, BtMode.HANDS_FREE);
        safelySetNormalMode();
      }

      @Override
      public void onSpeechError(TtsController.SpeechErrorReason speechErrorReason) {
        mSpeechCallback.onErrorSpeaking(message, BtMode.HANDS_FREE, speechErrorReason);
        safelySetNormalMode();
      }
    });
  }

  @Override public double getVolumePercentOfMax() {
    // Volume follows the active mode: the music stream normally, the SCO stream in hands-free.
    return getVoiceVolumeLevelPercentForStream(mBtMode.mStreamId);
  }

  /**
   * The two modes of streaming - normal bluetooth, or hands free
   */
  public enum BtMode {

    NORMAL(AudioManager.STREAM_MUSIC),
    HANDS_FREE(STREAM_BLUETOOTH_SCO);

    private final int mStreamId;

    BtMode(int streamId) {
      mStreamId = streamId;
    }

    private int getStreamId() {
      return mStreamId;
    }
  }

  /**
   * Callback for speech requests sent to a bluetooth device
   */
  public interface BluetoothSpeechCallback {

    /**
     * Triggered any time the speech engine encounters an error.
     *
     * @param message the message being broadcast when the error occured
     * @param deviceMode the mode of the device - normal/hands free.
     * @param speechErrorReason the reason for the error
     */
    void onErrorSpeaking(String message, BtMode deviceMode, TtsController.SpeechErrorReason speechErrorReason);

    /**
     * Triggered when a message is spoken
     * @param message the message that was spoken
     * @param deviceMode the mode of the device - normal/hands free
     */
    void onMessageSpoken(String message, BtMode deviceMode);
  }
}
