/*
 * Picks the active audio output (Bluetooth, USB audio or phone speaker) and keeps one speech
 * device for it, so every speak and query call goes to whichever device matches that output. The
 * priority is Bluetooth over USB over the phone speaker. Two broadcast receivers listen for
 * Bluetooth and USB connection changes and funnel every switch through
 * setCurrentAudioConnectionType, which replaces the device and notifies change listeners. Devices
 * report spoken messages and errors back through callbacks, which tag each with a SpeechMechanism
 * before passing it to speech listeners. A single shared instance is built on the application
 * context.
 */
package com.solviren.android.navigation.voice;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Controls text-to-speech utilities.
 * <p/>
 * Primarily, it manages the audio connection type state; requesting the controller to speak something on low or high importance delegates to the
 * device (bluetooth, usb, normal) that is currently active.
 */
public class GuidanceTtsController implements TtsController {

    /**
     * Broadcast action strings for a Bluetooth link to any remote device being made or dropped.
     */
    private static final String BT_CONNECTION_ACTION = "android.bluetooth.device.action.ACL_CONNECTED";
    private static final String BT_DISCONNECT_ACTION = "android.bluetooth.device.action.ACL_DISCONNECTED";

    /**
     * Only the first getInstance call constructs this, so the config passed on later calls is
     * ignored.
     */
    private static GuidanceTtsController sInstance;

    private static final String USB_CONNECTED_INTENT_EXTRA = "connected";

    private static final String USB_STATE_CHANGE_ACTION = "android.hardware.usb.action.USB_STATE";

    private final WeakReference<Context> mContextWeakRef;
    private final TtsConfig mConfig;
    private AudioConnectionType mCurrentAudioConnectionType;
    /**
     * Copy-on-write sets ignore duplicates and let listeners add or remove themselves while being
     * notified without disturbing the loop in progress.
     */
    private final Collection<AudioConnectionTypeChangeListener> mAudioConnectionTypeChangeListeners =
            new CopyOnWriteArraySet<AudioConnectionTypeChangeListener>();
    private final Collection<SpeechListener> mSpeechListeners = new CopyOnWriteArraySet<SpeechListener>();
    /**
     * Replaced on every connection type change, and the old device is shut down first.
     */
    private AudioDeviceSpeechInterface mCurrentDevice;

    private final BroadcastReceiver mBtDeviceConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BT_CONNECTION_ACTION.equalsIgnoreCase(action)) {
                // Any incoming Bluetooth connection takes priority over USB and the speaker.
                setCurrentAudioConnectionType(AudioConnectionType.BLUETOOTH_HFP);
            } else if (BT_DISCONNECT_ACTION.equalsIgnoreCase(action)) {
                // On a Bluetooth drop, the code falls back to USB if an audio-class USB device is
                // attached, otherwise to the phone speaker.
                setCurrentAudioConnectionType(isConnectedToAudioUsb() ? AudioConnectionType.USB : AudioConnectionType.PHONE_SPEAKER);
            }
        }
    };

    private final BroadcastReceiver mUsbDeviceConnectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (USB_STATE_CHANGE_ACTION.equalsIgnoreCase(action)) {
                // A missing "connected" extra reads as false and is treated as a disconnect.
                boolean connected = intent.getExtras().getBoolean(USB_CONNECTED_INTENT_EXTRA);
                if (connected) {
                    // A USB attach only switches output when an audio-class device is present, and
                    // the current type is kept otherwise.
                    if (isConnectedToAudioUsb()) {
                        setCurrentAudioConnectionType(AudioConnectionType.USB);
                    }
                } else {
                    // On USB detach, Bluetooth is chosen whenever the adapter is enabled, else the
                    // phone speaker.
                    setCurrentAudioConnectionType(isConnectedToAudioBt() ? AudioConnectionType.BLUETOOTH_HFP : AudioConnectionType.PHONE_SPEAKER);
                }
            }
        }
    };

    /**
     * The initial type uses the same priority as the receivers. The device is created before the
     * receivers are registered, so a broadcast never finds mCurrentDevice unset.
     */
    private GuidanceTtsController(Context context, TtsConfig config) {
        ParamUtil.validateParamsNotNull(context, config);
        mContextWeakRef = new WeakReference<Context>(context);
        mConfig = config;
        if (isConnectedToAudioBt()) {
            mCurrentAudioConnectionType = AudioConnectionType.BLUETOOTH_HFP;
        } else if (isConnectedToAudioUsb()) {
            mCurrentAudioConnectionType = AudioConnectionType.USB;
        } else {
            mCurrentAudioConnectionType = AudioConnectionType.PHONE_SPEAKER;
        }
        mCurrentDevice = getDevice(mCurrentAudioConnectionType, config, context);
        DeprecationUtil.registerReceiver(context, mUsbDeviceConnectionReceiver, new IntentFilter(USB_STATE_CHANGE_ACTION));

        IntentFilter btFilter = new IntentFilter();
        btFilter.addAction(BT_CONNECTION_ACTION);
        btFilter.addAction(BT_DISCONNECT_ACTION);
        DeprecationUtil.registerReceiver(context, mBtDeviceConnectionReceiver, btFilter);
    }

    /**
     * Creates/returns the devices for the various connection types
     */
    private AudioDeviceSpeechInterface getDevice(AudioConnectionType type, TtsConfig config, Context context) {
        // Only BLUETOOTH_HFP gets a Bluetooth device; USB and PHONE_SPEAKER both get a phone
        // speaker device, told apart only in the reported mechanism.
        if (AudioConnectionType.BLUETOOTH_HFP.equals(type)) {
            return new BtHfpAudioDevice(config, context, new BtHfpAudioDevice.BluetoothSpeechCallback() {
                @Override
                public void onErrorSpeaking(String message, BtHfpAudioDevice.BtMode btMode, TtsController.SpeechErrorReason reason) {
                    // A HANDS_FREE Bluetooth mode is reported as BLUETOOTH_PHONE_CALL, and any
                    // other mode as BLUETOOTH_NORMAL.
                    notifyErrorSpeaking(message,
                            BtHfpAudioDevice.BtMode.HANDS_FREE.equals(btMode) ?
                                    TtsController.SpeechMechanism.BLUETOOTH_PHONE_CALL : TtsController.SpeechMechanism.BLUETOOTH_NORMAL,
                            reason);
                }

                @Override
                public void onMessageSpoken(String message, BtHfpAudioDevice.BtMode btMode) {
                    notifyMessageSpoken(message, BtHfpAudioDevice.BtMode.HANDS_FREE.equals(btMode) ?
                            TtsController.SpeechMechanism.BLUETOOTH_PHONE_CALL : TtsController.SpeechMechanism.BLUETOOTH_NORMAL);
                }
            });
        } else {
            return new PhoneSpeakerAudioDevice(config, context, new PhoneSpeakerAudioDevice.PhoneSpeechCallback() {
                @Override
                public void onErrorSpeaking(String message, TtsController.SpeechErrorReason reason) {
                    // The type is read when the callback fires, not when the device was made, so a
                    // result arriving after a switch is tagged with the new type.
                    notifyErrorSpeaking(message, AudioConnectionType.USB.equals(mCurrentAudioConnectionType) ?
                            TtsController.SpeechMechanism.USB : TtsController.SpeechMechanism.PHONE_SPEAKER, reason);
                }

                @Override
                public void onMessageSpoken(String message) {
                    notifyMessageSpoken(message, AudioConnectionType.USB.equals(mCurrentAudioConnectionType) ?
                            TtsController.SpeechMechanism.USB : TtsController.SpeechMechanism.PHONE_SPEAKER);
                }
            });
        }
    }

    /**
     * Synchronized so that concurrent first calls build one instance; the application context is
     * stored so no shorter-lived context is held.
     */
    public static synchronized GuidanceTtsController getInstance(Context context, TtsConfig config) {
        if (sInstance == null) {
            sInstance = new GuidanceTtsController(context.getApplicationContext(), config);
        }
        return sInstance;
    }

    private boolean isConnectedToAudioBt() {
        // Counts as connected whenever the adapter exists and is enabled, without checking for a
        // paired audio device; a device with no Bluetooth adapter gives false.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private boolean isConnectedToAudioUsb() {
        boolean connectedToUsb = false;
        // Returns false if the context has been collected, no UsbManager is available, or
        // getDeviceList throws; otherwise it returns true on the first attached device whose
        // device class is USB audio.
        if (mContextWeakRef.get() != null) {
            UsbManager usbManager = (UsbManager) mContextWeakRef.get().getSystemService(Context.USB_SERVICE);
            if (usbManager != null) {
                HashMap<String, UsbDevice> deviceList = null;
                try {
                    deviceList = usbManager.getDeviceList();
                } catch (NullPointerException e) {
                    return false;
                }
                Collection<UsbDevice> devices = deviceList.values();
                for (UsbDevice device : devices) {
                    if (device.getDeviceClass() == UsbConstants.USB_CLASS_AUDIO) {
                        connectedToUsb = true;
                        break;
                    }
                }
            }
        }
        return connectedToUsb;
    }

    private void notifyErrorSpeaking(String message, TtsController.SpeechMechanism mechanism, TtsController.SpeechErrorReason reason) {
        for (SpeechListener speechListener : mSpeechListeners) {
            speechListener.onErrorSpeaking(message, mechanism, reason);
        }
    }

    private void notifyMessageSpoken(String message, TtsController.SpeechMechanism speechMechanism) {
        for (SpeechListener speechListener : mSpeechListeners) {
            speechListener.onMessageSpoken(message, speechMechanism);
        }
    }

    /**
     * We encountered a change in connection type; update our state and notify listeners.
     */
    private void setCurrentAudioConnectionType(AudioConnectionType newAudioConnectionType) {
        ParamUtil.validateParamNotNull(newAudioConnectionType);
        // No-op when the context is gone or the type is unchanged, so a repeated broadcast does
        // not rebuild the device.
        if (mContextWeakRef.get() != null && !mCurrentAudioConnectionType.equals(newAudioConnectionType)) {
            mCurrentAudioConnectionType = newAudioConnectionType;
            // The old synthesizer is destroyed before the new device is made, and listeners run
            // only after mCurrentDevice points to the new device, so calls made from onChange
            // reach it.
            mCurrentDevice.shutdown(mContextWeakRef.get());
            mCurrentDevice = getDevice(mCurrentAudioConnectionType, mConfig, mContextWeakRef.get());
            for (AudioConnectionTypeChangeListener listener : mAudioConnectionTypeChangeListeners) {
                listener.onChange(mCurrentAudioConnectionType);
            }
        }
    }

    public void addAudioChangeListener(AudioConnectionTypeChangeListener listener) {
        ParamUtil.validateParamNotNull(listener);
        if (!mAudioConnectionTypeChangeListeners.contains(listener)) {
            mAudioConnectionTypeChangeListeners.add(listener);
        }
    }

    @Override
    public void addSpeechListener(SpeechListener listener) {
        ParamUtil.validateParamNotNull(listener);
        // The set ignores a listener that is added twice.
        mSpeechListeners.add(listener);
    }

    public void removeAudioChangeListener(AudioConnectionTypeChangeListener listener) {
        ParamUtil.validateParamsNotNull(listener);
        mAudioConnectionTypeChangeListeners.remove(listener);
    }

    @Override
    public void removeSpeechListener(SpeechListener listener) {
        ParamUtil.validateParamNotNull(listener);
        mSpeechListeners.remove(listener);
    }

    @Override
    public void speakLowImportance(String message) {
        // A low-importance message is dropped, not queued, while the current device is speaking,
        // and no speech listener hears about it.
        if (!isSpeaking()) {
            mCurrentDevice.say(message);
        }
    }

    @Override
    public AudioConnectionType getCurrentAudioConnectionType() {
        return mCurrentAudioConnectionType;
    }

    @Override
    public double getVolumePercentOfMax() {
        return mCurrentDevice.getVolumePercentOfMax();
    }

    @Override
    public boolean isCapableOfSpeaking() {
        return mCurrentDevice.isCapableOfSpeaking();
    }

    boolean isSpeaking() {
        return mCurrentDevice.isSpeaking();
    }

    public boolean isUnableToSpeakDueToTtsFailure() {
        // True only for FAILED; INITIALIZING and DEINITIALIZED both give false.
        return TextToSpeechSynthesizer.Status.FAILED.equals(mCurrentDevice.getCurrentStatus());
    }

    public void mute(boolean mute) {
        mCurrentDevice.mute(mute);
    }

    public void removeAllAudioChangeListeners() {
        // Speech listeners are left registered.
        mAudioConnectionTypeChangeListeners.clear();
    }

    @Override
    public void speakHighImportance(String message) {
        // Sent to the device even while it is speaking.
        mCurrentDevice.say(message);
    }
}
