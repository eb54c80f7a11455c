/*
 * A vertical panel where the user picks a guidance volume step, tunes speech rate and pitch,
 * toggles the hfp option, plays a test phrase and opens a troubleshooting page. Rate, pitch and
 * hfp changes are written to an IAceConfiguration, and volume clicks go to a VolumeChangeListener
 * as a level. The constructors inflate the layout and wire the listeners, but initialize(config)
 * must run before any control is touched, because every handler reads mAceConfiguration and
 * mGuidanceTtsController. While the view is attached, it follows theme changes and a shared enum
 * Runnable polls the TTS controller every two seconds to refresh the master volume label.
 */
package com.solviren.android.ace.ui.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.slider.Slider;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.config.VoiceControl;
import com.solviren.android.ace.databinding.ViewVolumeDrawerBinding;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.ViewUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.MathUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.voice.GuidanceTtsController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceGuidanceVolumeView extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Passed as the tolerance when comparing a slider value to 1.0, so values within it of 1.0
     * choose the "normal" announcement instead of "above" or "below".
     */
    private static final float MAX_INVISIBLE_CHANGE_ON_SLIDER = 0.009f;

    /**
     * Delay between master volume polls: 2 seconds, or 2000 ms.
     */
    private static final int MASTER_VOLUME_UPDATE_FREQUENCY_MS = (int) TimeUnit.SECONDS.toMillis(
            2);
    /**
     * MasterVolumeUpdate.run reads this after each poll to decide whether to post itself again. It
     * is true from attach until detach.
     */
    private boolean mShouldScheduleNextVolumeCheck = false;
    /**
     * Null until initialize; the click handlers and slider callbacks dereference it.
     */
    private IAceConfiguration mAceConfiguration;
    private ViewVolumeDrawerBinding mBinding;
    private GuidanceTtsController mGuidanceTtsController;
    private VolumeChangeListener mVolumeChangeListener;

    public VoiceGuidanceVolumeView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceGuidanceVolumeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout parameters come from attrs before inflation, and inflate(inflater, this) adds the
     * children to this layout. Tags must be set before any click, since onVolumeButtonClicked
     * casts the tag to VoiceControl.Volume.
     */
    public VoiceGuidanceVolumeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeLayoutParameters(attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        mBinding = ViewVolumeDrawerBinding.inflate(inflater, this);

        setupClickListeners();
        setButtonTags();
    }


    /**
     * A new list on each call, always in the order off, soft, medium, loud.
     */
    private List<RadioButton> getVolumeButtons() {
        List<RadioButton> buttons = new ArrayList<>();
        buttons.add(mBinding.offButton);
        buttons.add(mBinding.softButton);
        buttons.add(mBinding.mediumButton);
        buttons.add(mBinding.loudButton);
        return buttons;
    }

    private void initializeLayoutParameters(AttributeSet attrs) {
        // Without these attributes, the view is centered and stacks its children vertically.
        setGravity(ViewUtil.getAttributeIntValue(attrs, "gravity", Gravity.CENTER));
        setOrientation(ViewUtil.getAttributeIntValue(attrs, "orientation", VERTICAL));
    }

    /**
     * Each range is set before the stored value, so rate is expected within 0.1–2.0 and pitch
     * within 0.45–1.6. Programmatic setValue reports fromUser false, so SliderUpdateDetector does
     * not announce these values.
     */
    private void initializeSliders() {
        mBinding.speechRateSlider.setValueFrom(0.1f);
        mBinding.speechRateSlider.setValueTo(2.0f);
        mBinding.speechRateSlider.setValue(mAceConfiguration.getVoiceSpeechRate());
        mBinding.pitchSlider.setValueFrom(0.45f);
        mBinding.pitchSlider.setValueTo(1.6f);
        mBinding.pitchSlider.setValue(mAceConfiguration.getVoicePitch());
    }

    /**
     * Without a registered listener the level is dropped.
     */
    private void notifyListener(int level) {
        if (mVolumeChangeListener != null) {
            mVolumeChangeListener.onVolumeChange(level);
        }
    }

    /**
     * By the time the click runs, the RadioGroup has already checked the button, so recoloring
     * shows the new selection. The volume name is spoken as a sample, and the level goes only to
     * the listener; this method does not write it to the configuration.
     */
    private void onVolumeButtonClicked(View v) {
        final VoiceControl.Volume volume = VoiceControl.Volume.class.cast(v.getTag());
        updateTextColors(ThemeKeeper.INSTANCE.getActiveTheme(), NightModeKeeper.INSTANCE.isNightModeEnabled());
        notifyListener(VoiceControl.Volume.getLevelForVolume(getResources(), volume));
        mGuidanceTtsController.speakLowImportance(volume.name());
    }

    private void setButtonTags() {
        mBinding.offButton.setTag(VoiceControl.Volume.OFF);
        mBinding.softButton.setTag(VoiceControl.Volume.SOFT);
        mBinding.mediumButton.setTag(VoiceControl.Volume.MEDIUM);
        mBinding.loudButton.setTag(VoiceControl.Volume.LOUD);
    }

    /**
     * Shows the TTS warning only while the controller reports a TTS failure, and hides it
     * otherwise. It needs initialize to have run first.
     */
    private void setTtsWarningState() {
        int visibility = mGuidanceTtsController.isUnableToSpeakDueToTtsFailure() ? View.VISIBLE : View.GONE;
        mBinding.ttsInitializationWarning.setVisibility(visibility);
    }

    /**
     * Each lambda depends on state set in initialize, so these handlers are safe to fire only
     * after that call.
     */
    private void setupClickListeners() {
        mBinding.testAudioButton.setOnClickListener(v -> {
            mGuidanceTtsController.speakLowImportance(getResources().getString(R.string.audio_test_string));
        });
        mBinding.offButton.setOnClickListener(this::onVolumeButtonClicked);
        mBinding.softButton.setOnClickListener(this::onVolumeButtonClicked);
        mBinding.mediumButton.setOnClickListener(this::onVolumeButtonClicked);
        mBinding.loudButton.setOnClickListener(this::onVolumeButtonClicked);
        mBinding.audioHelpLink.setOnClickListener(v -> {
            // The tracking event records the current volume level and the speech mechanism,
            // derived from the hfp flag. The website is then launched, which requires the view's
            // context to be an Activity for the cast to succeed.
            EventData.ParamValue volume = EventParameterUtil.getValueForVolume(mAceConfiguration.getVoiceVolumeLevel(), getResources());
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.VOICE_TROUBLESHOOT_CLICKED)
                            .data(AceEventData.AceEventParam.GUIDANCE_VOLUME, volume)
                            .data(AceEventData.AceEventParam.SPEECH_MECHANISM, mAceConfiguration.isBtHfpEnabled() ?
                                    AceEventData.SpeechMechanism.PHONE_CALL : AceEventData.SpeechMechanism.NORMAL));
            UiUtil.launchWebsite((Activity) getContext(),
                    EndpointProvider.getInstance(getContext()).get(ServiceUris.Property.AUDIO_TROUBLESHOOTING_URL));
        });
        // The checkbox has toggled before the click callback, so isChecked already holds the new
        // value to store.
        mBinding.hfpCheckbox.setOnClickListener(v -> mAceConfiguration.setBtHfpEnabled(mBinding.hfpCheckbox.isChecked()));
        // Each reported value is stored first and then announced. For example, 1.004 is within
        // 0.009 of 1.0 and says "normal", 0.7 says "below", and 1.3 keeps the default "above".
        SliderUpdateDetector.attachUpdateDetector(mBinding.speechRateSlider, value -> {
            mAceConfiguration.setVoiceSpeechRate(value);
            int stringRes = R.string.audio_rate_above;
            if (MathUtil.approximatelyEqual(value, 1.0, MAX_INVISIBLE_CHANGE_ON_SLIDER)) {
                stringRes = R.string.audio_rate_normal;
            } else if (value <= 1.0f) {
                stringRes = R.string.audio_rate_below;
            }
            String announcement = getResources().getString(stringRes);
            mGuidanceTtsController.speakLowImportance(announcement);
        });
        // Same flow as the rate slider, using the pitch strings.
        SliderUpdateDetector.attachUpdateDetector(mBinding.pitchSlider, value -> {
            mAceConfiguration.setVoicePitch(value);
            int stringRes = R.string.audio_pitch_above;
            if (MathUtil.approximatelyEqual(value, 1.0, MAX_INVISIBLE_CHANGE_ON_SLIDER)) {
                stringRes = R.string.audio_pitch_normal;
            } else if (value <= 1.0f) {
                stringRes = R.string.audio_pitch_below;
            }
            String announcement = getResources().getString(stringRes);
            mGuidanceTtsController.speakLowImportance(announcement);
        });
    }

    /**
     * The flag is set before the first run so that run reschedules itself. attachParent clears the
     * last value, so the label is refreshed on this first pass.
     */
    private void startVolumeUpdateLoop() {
        mShouldScheduleNextVolumeCheck = true;
        MasterVolumeUpdate.INSTANCE
                .attachParent(this)
                .run();
    }

    /**
     * Zero switches to the alert color and the "none" label. Any other percent is shown in black,
     * formatted into the label, for example 35 into master_volume_label.
     */
    private void updateMasterVolumeText(int newVolumePercent) {
        if (newVolumePercent == 0) {// change text to warn, turn it red, etc.
            mBinding.masterVolumeHelp.setTextColor(getResources().getColor(R.color.mq_alert));
            mBinding.masterVolumeHelp.setText(getResources().getString(R.string.master_volume_label_none));
        } else {
            mBinding.masterVolumeHelp.setTextColor(Color.BLACK);
            mBinding.masterVolumeHelp.setText(getResources().getString(R.string.master_volume_label, newVolumePercent));
        }
    }

    /**
     * Only the active track and the thumb are tinted; the inactive track keeps its style.
     */
    private void updateSliderColors(Slider slider, int activeColor) {
        slider.setTrackActiveTintList(ColorStateList.valueOf(activeColor));
        slider.setThumbTintList(ColorStateList.valueOf(activeColor));
    }

    /**
     * The checked button gets the vail color and all others mq_green. Both sliders use mq_green,
     * so slider color does not depend on the selection.
     */
    private void updateTextColors(AceTheme aceTheme, boolean isNightMode) {
        int unselectedTextColor = getResources().getColor(R.color.mq_green);
        int selectedTextColor = getResources().getColor(R.color.vail);
        for (RadioButton button : getVolumeButtons()) {
            int newTextColor = button.isChecked() ? selectedTextColor : unselectedTextColor;
            button.setTextColor(newTextColor);
        }
        updateSliderColors(mBinding.speechRateSlider, unselectedTextColor);
        updateSliderColors(mBinding.pitchSlider, unselectedTextColor);
    }

    /**
     * The stored level is mapped to a Volume and the matching button is checked. If the mapping
     * matches none of the four values, no button is checked. The sliders, colors and checkbox then
     * reflect the configuration.
     */
    public void initialize(@NonNull IAceConfiguration config) {
        ParamUtil.validateParamNotNull(config);
        mAceConfiguration = config;
        mGuidanceTtsController = GuidanceTtsController.getInstance(getContext(), mAceConfiguration);
        VoiceControl.Volume volume = VoiceControl.Volume.getVolumeForLevel(getResources(),
                mAceConfiguration.getVoiceVolumeLevel());
        if (VoiceControl.Volume.OFF.equals(volume)) {
            mBinding.volumeRadioGroup.check(mBinding.offButton.getId());
        } else if (VoiceControl.Volume.SOFT.equals(volume)) {
            mBinding.volumeRadioGroup.check(mBinding.softButton.getId());
        } else if (VoiceControl.Volume.MEDIUM.equals(volume)) {
            mBinding.volumeRadioGroup.check(mBinding.mediumButton.getId());
        } else if (VoiceControl.Volume.LOUD.equals(volume)) {
            mBinding.volumeRadioGroup.check(mBinding.loudButton.getId());
        }
        initializeSliders();
        updateTextColors(ThemeKeeper.INSTANCE.getActiveTheme(), NightModeKeeper.INSTANCE.isNightModeEnabled());
        mBinding.hfpCheckbox.setChecked(mAceConfiguration.isBtHfpEnabled());
    }


    /**
     * If the view attaches before initialize, the poll finds a null controller, skips the update
     * and keeps rescheduling until the controller appears.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        startVolumeUpdateLoop();
        applyTheme();
    }

    /**
     * Clearing the flag stops the loop lazily: a run already posted may still execute once, but it
     * will not post another.
     */
    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        stopVolumeUpdateLoop();
        super.onDetachedFromWindow();
    }

    private void stopVolumeUpdateLoop() {
        mShouldScheduleNextVolumeCheck = false;
    }

    @Override
    public void applyTheme() {
        updateTextColors(ThemeKeeper.INSTANCE.getActiveTheme(), NightModeKeeper.INSTANCE.isNightModeEnabled());
    }

    public void setVolumeChangeListener(VolumeChangeListener listener) {
        mVolumeChangeListener = listener;
    }

    /**
     * This Runnable periodically checks the current volume and changes the text value if it has changed.
     */
    private enum MasterVolumeUpdate implements Runnable {
        /**
         * One shared instance serves every view. attachParent retargets it to the most recently
         * attached view, and the weak reference keeps it from holding a detached view in memory.
         */
        INSTANCE;
        /**
         * Null means nothing has been shown for the current parent yet, which forces the next poll
         * to update the label.
         */
        private Integer mLastValueUsedForUpdate;
        private WeakReference<VoiceGuidanceVolumeView> mParentRef;

        /**
         * The percent is truncated by the int cast, for example 42.9 becomes 42. The label is
         * rewritten only when that integer differs from the last one shown.
         */
        private void updateTextIfNeeded(VoiceGuidanceVolumeView voiceGuidanceVolumeView) {
            if (voiceGuidanceVolumeView.mGuidanceTtsController != null) {
                int newVolumePercent = (int) voiceGuidanceVolumeView.mGuidanceTtsController.getVolumePercentOfMax();
                if (mLastValueUsedForUpdate == null || newVolumePercent != mLastValueUsedForUpdate) {
                    mLastValueUsedForUpdate = newVolumePercent;
                    voiceGuidanceVolumeView.updateMasterVolumeText(newVolumePercent);
                }
            }
        }

        public MasterVolumeUpdate attachParent(VoiceGuidanceVolumeView voiceGuidanceVolumeView) {
            mLastValueUsedForUpdate = null;
            mParentRef = new WeakReference<>(voiceGuidanceVolumeView);
            return this;
        }

        @Override
        public void run() {
            // Once the parent has been collected, the loop ends without rescheduling.
            VoiceGuidanceVolumeView voiceGuidanceVolumeView = mParentRef.get();
            if (voiceGuidanceVolumeView != null) {
                updateTextIfNeeded(voiceGuidanceVolumeView);
                if (voiceGuidanceVolumeView.mShouldScheduleNextVolumeCheck) {
                    voiceGuidanceVolumeView.postDelayed(this, MASTER_VOLUME_UPDATE_FREQUENCY_MS);
                }
            }
        }
    }

    /**
     * This class exists to compartmentalize the firing of easy to misuse dragging events
     * generated by {@link Slider}
     * <p>
     * There are two things this class will do:
     * 1. It will determine when the slider is being dragged instead of just programmatically being set.
     * 2. Multiple onVolumeChange events will flood the receiver, so it will overlook ones that happen too close together.
     */
    private static class SliderUpdateDetector implements Slider.OnSliderTouchListener, Slider.OnChangeListener {

        /**
         * Quiet period after the last non-drag user change before the callback fires.
         */
        private static final int DRAGGING_START_DELAY_IN_MILLIS = 500;
        private final ValueChangeCallback mCallback;
        /**
         * True between touch start and touch stop; while it is true, value changes schedule
         * nothing.
         */
        private final AtomicBoolean mDragging = new AtomicBoolean(false);
        /**
         * Uses the main looper, so the delayed callback runs on the UI thread that owns the
         * slider.
         */
        private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
        private final Slider mSlider;
        /**
         * Reads the slider's value at the moment it runs, not the value from when it was
         * scheduled.
         */
        private final Runnable mNotifyListenersOfValueChange = new Runnable() {
            @Override
            public void run() {
                mCallback.onValueChange(mSlider.getValue());
            }
        };

        private SliderUpdateDetector(Slider slider, ValueChangeCallback valueChangeCallback) {
            mSlider = slider;
            mCallback = valueChangeCallback;
        }

        /**
         * One detector object is registered as both the change and touch listener, so the touch
         * flag and the value events share state.
         */
        public static void attachUpdateDetector(@NonNull Slider slider, @NonNull ValueChangeCallback callback) {
            ParamUtil.validateParamsNotNull(slider, callback);
            SliderUpdateDetector sliderUpdateDetector = new SliderUpdateDetector(slider, callback);
            slider.addOnChangeListener(sliderUpdateDetector);
            slider.addOnSliderTouchListener(sliderUpdateDetector);
        }

        /**
         * Removing before posting collapses bursts. For example, changes at 0, 200 and 400 ms
         * produce a single callback at 900 ms.
         */
        private void scheduleChangeNotification() {
            mMainThreadHandler.removeCallbacks(mNotifyListenersOfValueChange);
            mMainThreadHandler.postDelayed(mNotifyListenersOfValueChange, DRAGGING_START_DELAY_IN_MILLIS);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onStartTrackingTouch(@NonNull Slider slider) {
            // Drops any pending notification from a tap just before the drag, so only the release
            // reports a value.
            cancelScheduledNotifications();
            mDragging.set(true);
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onStopTrackingTouch(@NonNull Slider slider) {
            mDragging.set(false);
            // Runs synchronously on release, so the final dragged value is reported at once rather
            // than after the delay.
            mNotifyListenersOfValueChange.run();
        }

        @Override
        @SuppressLint("RestrictedApi")
        public void onValueChange(@NonNull Slider slider, float value, boolean fromUser) {
            // Programmatic changes such as setValue are ignored. During a drag, the release in
            // onStopTrackingTouch reports the value instead.
            if (fromUser) {
                if (!mDragging.get()) {
                    scheduleChangeNotification();
                }
            }
        }

        private void cancelScheduledNotifications() {
            mMainThreadHandler.removeCallbacks(mNotifyListenersOfValueChange);
        }

        @FunctionalInterface
        interface ValueChangeCallback {
            void onValueChange(float value);
        }
    }

    /**
     * Receives the level that VoiceControl.Volume.getLevelForVolume derives from the clicked
     * button's tag.
     */
    public interface VolumeChangeListener {
        void onVolumeChange(int volumeLevel);
    }
}
