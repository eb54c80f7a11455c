package com.solviren.android.ace.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Functionality not included in default SlidingDrawer is {@link com.solviren.android.ace.ui.infosheet.InfoSheetView}
 * content management and swipe+click logic.
 * <p/>
 * Also clients can explicitly close the {@link com.solviren.android.ace.ui.AceSlidingDrawer} in a slightly more readable
 * manner with {@link #collapseSheet()}.
 */
public class AceSlidingDrawer extends LinearLayout {

    // Last known state of this SlidingDrawer
    private AceSlidingDrawerState mState;

    // Callback used for signaling a state change
    private OnAceSlidingDrawerStateListener mOnAceSlidingDrawerStateListener;

    // Animates sliding states
    private final ObjectAnimator mObjectAnimator;

    protected InfoSheetView mInfoSheetView;

    // dimen id used to look up the bar height in getInfoBarHeight; clients can override it with setBarHeight.
    private int mInfoBarHeightDimen = R.dimen.info_bar_height;

    public AceSlidingDrawer(Context aContext) {
        this(aContext, null);
    }

    public AceSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * SlidingDrawer starts in {@link AceSlidingDrawerState#CLOSED} state
     */
    public AceSlidingDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mState = AceSlidingDrawerState.CLOSED;

        LayoutInflater.from(context).inflate(R.layout.sliding_drawer_content, this, true);
        ButterKnife.bind(this);

        int sliderAnimDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Start and end are both 0 here; real values are set in animateToState before each run.
        mObjectAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, 0).setDuration(sliderAnimDuration);

        // Before the first layout getHeight is 0, so the closed offset falls back to the screen
        // height.
        setTranslationY(getAnimationEndTranslationForState(AceSlidingDrawerState.CLOSED));

        mState = AceSlidingDrawerState.CLOSED;

        // configure initial gesture behavior
        configureGestureBehaviorForOrientation();

        setVisibility(VISIBLE);
    }

    /**
     * Passes the app configuration to the InfoSheetView.
     *
     * @param aAceConfiguration  App configuration.
     */
    public void init(IAceConfiguration aAceConfiguration) {
        ParamUtil.validateParamsNotNull(aAceConfiguration);
        mInfoSheetView.init(aAceConfiguration);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Gesture behavior depends on whether the wide (2-pane) layout is shown.
        configureGestureBehaviorForOrientation();
        // Wide mode has no bar state, so BAR becomes SHEET; narrow mode shows a bar instead of a
        // full sheet.
        if (mState == AceSlidingDrawerState.BAR && OrientationUtil.forView(this).displayInWideDeviceMode()) {
            // Moving to the wide layout: show the full sheet.
            setState(AceSlidingDrawerState.SHEET, false, StateChangeReason.ORIENTATION_CHANGE);
        } else if (mState == AceSlidingDrawerState.SHEET && !OrientationUtil.forView(this).displayInWideDeviceMode()) {
            // Moving to the narrow layout: collapse to the bar.
            setState(AceSlidingDrawerState.BAR, false, StateChangeReason.ORIENTATION_CHANGE);
        }

        // re-apply the top margin for the new configuration.
        if (mInfoSheetView != null) {
            ButterKnife.bind(this);

            RelativeLayout.LayoutParams lparams =
                    (RelativeLayout.LayoutParams) getLayoutParams();

            lparams.setMargins(lparams.leftMargin, (int) getResources().getDimension(R.dimen.info_sheet_sliding_drawer_top_margin),
                    lparams.rightMargin, lparams.bottomMargin);

            // The new height is only known after layout, so the state translation is reapplied
            // once then the listener removes itself.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ensureCurrentState();
                    // remove this listener
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Overriding onSizeChanged to ensure Translation Y coordinate is correct.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ensureCurrentState();
    }

    /**
     * Takes a dimen resource id, not pixels; getInfoBarHeight resolves it each time.
     */
    public void setBarHeight(int aBarHeight) {
        mInfoBarHeightDimen = aBarHeight;
        mInfoSheetView.setBarHeight(aBarHeight);
    }

    public void setState(AceSlidingDrawerState aNewState) {
        setState(aNewState, true, StateChangeReason.EXTERNAL_CHANGE);
    }

    /**
     * Derives the state from the current translation by exact equality; any in-between position,
     * such as mid-animation, counts as SHEET.
     */
    public void validateState() {
        float traslationY = getTranslationY();
        int height = getInfoSheetHeight();
        if (traslationY == height) {
            mState = AceSlidingDrawerState.CLOSED;
        } else if (traslationY == height - getInfoBarHeight()) {
            mState = AceSlidingDrawerState.BAR;
        } else {
            mState = AceSlidingDrawerState.SHEET;
        }
    }

    /**
     * Collapses the sheet to {@link com.solviren.android.ace.ui.AceSlidingDrawer.AceSlidingDrawerState#BAR},
     * or to {@link com.solviren.android.ace.ui.AceSlidingDrawer.AceSlidingDrawerState#CLOSED} in wide device mode.
     */
    public void collapseSheet() {
        collapseSheet(StateChangeReason.EXTERNAL_CHANGE);
    }

    /**
     * Collapses the sheet to {@link com.solviren.android.ace.ui.AceSlidingDrawer.AceSlidingDrawerState#BAR},
     * or to {@link com.solviren.android.ace.ui.AceSlidingDrawer.AceSlidingDrawerState#CLOSED} in wide device mode.
     */
    private void collapseSheet(StateChangeReason aStateChangeReason) {
        if (mState == AceSlidingDrawerState.SHEET) {
            if (OrientationUtil.forView(this).displayInWideDeviceMode()) {
                setState(AceSlidingDrawerState.CLOSED, true, aStateChangeReason);
            } else {
                setState(AceSlidingDrawerState.BAR, true, aStateChangeReason);
            }
        }
    }

    /**
     * Moves to the given state, animated or immediately, and notifies the listener.
     */
    private void setState(AceSlidingDrawerState aNewState, Boolean aAnimate, StateChangeReason aStateChangeReason) {
        // Resyncs mState with the real position first, unless an animation is running, so the
        // no-op check compares against where the drawer actually is or is heading.
        if (!mObjectAnimator.isRunning()) {
            validateState();
        }
        // Repeating BAR is not skipped, so a bar request always re-runs and re-notifies even when
        // already at the bar.
        if (aNewState == mState && aNewState != AceSlidingDrawerState.BAR) {
            return;
        }

        mState = aNewState;

        // When animating, listeners are told from the animator callbacks instead of here.
        if (aAnimate) {
            animateToState(aNewState, aStateChangeReason);
        } else {
            goToState(aNewState);

            if (mOnAceSlidingDrawerStateListener != null) {
                mOnAceSlidingDrawerStateListener.onStateChanged(mState, aStateChangeReason);
            }
        }
    }

    /**
     * Don't call this method directly instead use {@link #setState(AceSlidingDrawerState)}
     */
    private void animateToState(final AceSlidingDrawerState newState, final StateChangeReason aStateChangeReason) {
        // cancel animation if running
        if (mObjectAnimator.isRunning()) {
            mObjectAnimator.cancel();
        }

        mObjectAnimator.setFloatValues(getTranslationY(), getAnimationEndTranslationForState(newState));

        // A fresh listener is added per run and removes itself on end; cancel also fires
        // onAnimationEnd, so a cancelled run still notifies, with the already-updated mState.
        mObjectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnAceSlidingDrawerStateListener != null) {
                    mOnAceSlidingDrawerStateListener.onStateChanged(mState, aStateChangeReason);
                }
                mObjectAnimator.removeListener(this);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (mOnAceSlidingDrawerStateListener != null) {
                    mOnAceSlidingDrawerStateListener.onStateChangeStart(mState, aStateChangeReason);
                }
            }
        });

        mObjectAnimator.start();
    }

    /**
     * Immediately moves to the translation of the given state without animating.
     */
    public void goToState(AceSlidingDrawerState state) {
        setTranslationY(getAnimationEndTranslationForState(state));
    }

    public AceSlidingDrawerState getState() {
        return mState;
    }

    /**
     * With height 600 and a bar of 80 px, CLOSED sits at 600 and BAR at 520.
     */
    private int getInfoSheetHeight() {
        int height = getHeight();
        if (height == 0) {
            // just in case we hit this method before the first layout pass which sets the measured height we assume
            // that the height will be the full height of the screen.
            return getResources().getDisplayMetrics().heightPixels;
        } else {
            return height;
        }
    }

    /**
     * Re-applies the translation of the current state.
     */
    private void ensureCurrentState() {
        setTranslationY(getAnimationEndTranslationForState(mState));
    }

    /**
     * Returns 'translationY' value at the end of an animation to aCurrentState.
     */
    private int getAnimationEndTranslationForState(AceSlidingDrawerState aCurrentState) {
        switch (aCurrentState) {
            case CLOSED:
                return getInfoSheetHeight();
            case BAR:
                return getInfoSheetHeight() - getInfoBarHeight();
            default:
                return 0;
        }
    }

    /**
     * Sets the listener notified of state changes of this SlidingDrawer.
     */
    public void setStateChangedListener(OnAceSlidingDrawerStateListener aOnAceSlidingDrawerStateListener) {
        mOnAceSlidingDrawerStateListener = aOnAceSlidingDrawerStateListener;
    }

    private int getInfoBarHeight() {
        return getResources().getDimensionPixelSize(mInfoBarHeightDimen);
    }

    /**
     * configure gesture behavior depending on form factor.
     */
    private void configureGestureBehaviorForOrientation() {
        boolean displayInWideDeviceMode = OrientationUtil.forView(this).displayInWideDeviceMode();
        // Null hands gestures back to the infosheet's default handling in wide mode.
        mInfoSheetView.setInfosheetGestureCallbacks(
                // use default infosheet behavior if we are configuring for smaller form factor.
                displayInWideDeviceMode ? null : new InfosheetGestureCallbacksHandler()
        );
    }

    /**
     * Handles clicks and swipes on the {@link com.solviren.android.ace.ui.infosheet.InfoSheetView}
     * when not in wide device mode.
     */
    private class InfosheetGestureCallbacksHandler implements InfoSheetView.InfosheetGestureCallbacks {
        @Override
        public void onInfosheetClick() {
            if (mState == AceSlidingDrawerState.SHEET) {
                collapseSheet(StateChangeReason.INFOSHEET_CLICK);
            } else {
                // Expands only when there is more to show; otherwise a click on the bar does
                // nothing.
                if (mInfoSheetView.hasMoreDetails()) {
                    setState(AceSlidingDrawerState.SHEET, true, StateChangeReason.INFOSHEET_CLICK);
                }
            }
        }

        @Override
        public void onInfosheetSwipeDown() {
            switch (mState) {
                case SHEET:
                    collapseSheet(StateChangeReason.INFOSHEET_SWIPE);
                    break;
                case BAR:
                    setState(AceSlidingDrawerState.CLOSED, true, StateChangeReason.INFOSHEET_SWIPE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onInfosheetSwipeUp() {
            if (mState == AceSlidingDrawerState.BAR && mInfoSheetView.hasMoreDetails()) {
                setState(AceSlidingDrawerState.SHEET, true, StateChangeReason.INFOSHEET_SWIPE);
            }
        }
    }

    public static enum AceSlidingDrawerState {
        CLOSED,
        BAR,
        SHEET
    }

    public static enum StateChangeReason {
        INFOSHEET_CLICK,
        INFOSHEET_SWIPE,
        EXTERNAL_CHANGE,
        ORIENTATION_CHANGE
    }

    /**
     * Register our interest of being notified of events which occur on the SlidingDrawer.
     */
    public interface OnAceSlidingDrawerStateListener {
        /**
         * Called once all animation of a state change is completed
         */
        void onStateChanged(AceSlidingDrawerState aNewState, StateChangeReason aStateChangeReason);

        /**
         * Called once the animation of a state change starts.
         */
        void onStateChangeStart(AceSlidingDrawerState aNewState, StateChangeReason aStateChangeReason);
    }
}
