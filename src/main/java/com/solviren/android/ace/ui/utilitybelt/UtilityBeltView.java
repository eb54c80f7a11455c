/*
 * Builds a LinearLayout of five buttons from an inflated layout, binds them to fields, and creates
 * the presenter that relays their events. While the view is attached, theme changes swap its
 * background between day and night drawables. init sets the audio button's symbol from the
 * configured voice volume. Callers show, hide, activate or deactivate single buttons here, or use
 * the presenter for bulk changes.
 */
package com.solviren.android.ace.ui.utilitybelt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.config.VoiceControl;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.ui.ViewUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * The UI component that shows which belt-like buttons are available to the
 * user.  Some buttons can be shown or hidden.
 */
public class UtilityBeltView extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Typed as the badge view, which provides the setCount used by setLayerCount. Protected access
     * lets the binder in this package assign these fields.
     */
    protected UtilityBeltButtonBadgeView mLayersButton;

    protected UtilityBeltButtonView mGoToButton;

    protected UtilityBeltButtonView mTrafficButton;

    protected UtilityBeltButtonView mAudioButton;

    protected UtilityBeltButtonView mClearButton;

    private final UtilityBeltPresenter mPresenter;

    public UtilityBeltView(Context context) {
        this(context, null);
    }

    public UtilityBeltView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("ConstantConditions")
    public UtilityBeltView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This day background is only a starting value, because applyTheme replaces it on attach
        // according to night mode.
        setBackgroundResource(R.drawable.utility_belt);
        // Full width and content height. A parent that adds this view with its own params replaces
        // these.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setGravity(Gravity.CENTER);
        // Pads the top by the top_border dimension, converted to whole pixels.
        int topBorderDimen = ViewUtil.getDimensionPixelOffset(this, R.dimen.top_border);
        ViewUtil.setPaddingTop(this, topBorderDimen);

        // With attachToRoot true, the inflated views become children of this layout. The presenter
        // casts every direct child to UtilityBeltButtonView, so the layout may add only such
        // buttons at its top level.
        LayoutInflater.from(context)
                .inflate(R.layout.view_utility_belt, this, true);

        // This must come before the presenter is created, because the presenter reads the bound
        // fields.
        ButterKnife.bind(this);

        mPresenter = new UtilityBeltPresenter(this);
    }

    private void initializeVolumeButton(IAceConfiguration aceConfiguration) {
        updateAudioButtonIcon(aceConfiguration.getVoiceVolumeLevel());
    }

    public void activateAudioButton() {
        mAudioButton.activate();
    }

    public void activateClearButton() {
        mClearButton.activate();
    }

    public void activateGoToButton() {
        mGoToButton.activate();
    }

    public void activateLayersButton() {
        mLayersButton.activate();
    }

    public void activateTrafficButton() {
        mTrafficButton.activate();
    }

    @Override
    public void applyTheme() {
        setBackgroundResource(NightModeKeeper.INSTANCE.isNightModeEnabled() ? R.drawable.utility_belt_night : R.drawable.utility_belt);
    }

    public void deactivateAudioButton() {
        mAudioButton.deactivate();
    }

    public void deactivateClearButton() {
        mClearButton.deactivate();
    }

    public void deactivateGoToButton() {
        mGoToButton.deactivate();
    }

    public void deactivateLayersButton() {
        mLayersButton.deactivate();
    }

    public void deactivateTrafficButton() {
        mTrafficButton.deactivate();
    }

    public UtilityBeltButtonView getAudioButton() {
        return mAudioButton;
    }

    public UtilityBeltButtonView getClearButton() {
        return mClearButton;
    }

    public UtilityBeltButtonView getGoToButton() {
        return mGoToButton;
    }

    public UtilityBeltButtonView getLayersButton() {
        return mLayersButton;
    }

    public UtilityBeltPresenter getPresenter() {
        return mPresenter;
    }

    public UtilityBeltButtonView getTrafficButton() {
        return mTrafficButton;
    }

    /**
     * Deactivates through the presenter before hiding, so a gone audio button is not left active.
     */
    public void hideAudioButton() {
        mPresenter.deactivateAudioButton();
        mAudioButton.setVisibility(GONE);
    }

    public void hideClearButton() {
        mClearButton.setVisibility(GONE);
    }

    /**
     * Same effect as hideAudioButton, but it calls the button directly rather than going through
     * the presenter.
     */
    public void hideGoToButton() {
        mGoToButton.deactivate();
        mGoToButton.setVisibility(GONE);
    }

    /**
     * Checks the argument with ParamUtil, then sets the audio symbol from the configuration's
     * current voice volume level.
     */
    public void init(IAceConfiguration aceConfiguration) {
        ParamUtil.validateParamNotNull(aceConfiguration);

        initializeVolumeButton(aceConfiguration);
    }

    /**
     * Registers for theme changes and applies the current theme at once, because a change may have
     * happened while the view was detached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    /**
     * Pairs with the registration in onAttachedToWindow, so the service stops notifying this view
     * once it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The count goes to the badge view unchecked, including zero or negative values.
     */
    public void setLayerCount(int count) {
        mLayersButton.setCount(count);
    }

    public void showAudioButton() {
        mAudioButton.setVisibility(VISIBLE);
    }

    public void showClearButton() {
        mClearButton.setVisibility(VISIBLE);
    }

    public void showGoToButton() {
        mGoToButton.setVisibility(VISIBLE);
    }

    /**
     * Maps the level to a Volume using resources, then picks the matching primary and secondary
     * symbols. Any result other than OFF, SOFT or MEDIUM, including null, shows the loud symbols,
     * because equals is called on the constant.
     */
    public void updateAudioButtonIcon(int voiceVolumeLevel) {
        VoiceControl.Volume volume = VoiceControl.Volume.getVolumeForLevel(getResources(), voiceVolumeLevel);
        if (VoiceControl.Volume.OFF.equals(volume)) {
            mAudioButton.setSymbol(R.string.sym_volume_off_primary, R.string.sym_volume_off_secondary);
        } else if (VoiceControl.Volume.SOFT.equals(volume)) {
            mAudioButton.setSymbol(R.string.sym_volume_soft_primary, R.string.sym_volume_soft_secondary);
        } else if (VoiceControl.Volume.MEDIUM.equals(volume)) {
            mAudioButton.setSymbol(R.string.sym_volume_medium_primary, R.string.sym_volume_medium_secondary);
        } else {
            mAudioButton.setSymbol(R.string.sym_volume_loud_primary, R.string.sym_volume_loud_secondary);
        }
    }
}
