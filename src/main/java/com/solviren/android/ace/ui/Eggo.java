/*
 * Shows one in-app notification at a time, configured from an EggoOptions, and slides it away by
 * shrinking its height to zero. showEggo applies the text, buttons and background, publishes a
 * tracking event and makes the view visible. When auto-hide is set, it waits for the next layout
 * pass before starting a delayed exit animation. mCurrentEggoData holds the tag and priority of
 * what is on screen; it gates later showEggo calls and lets hideEggo(String) hide only a matching
 * eggo. It is cleared by hideEggo or when the exit animation reaches zero, and each click handler
 * hides the eggo before calling the listener stored from the options.
 */
package com.solviren.android.ace.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData.AceEventParam;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

/**
 * Quick notification that can provide some info and possibly an action.
 * Optionally Eggo can be set with a delay to automatically hide itself.
 * Higher priority eggos take precedence over lower priority eggos.
 * Eggo has the notion of a "tag" so a specific eggo by tag can be hidden.
 */
public class Eggo extends LinearLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * The start delay comes on top of this, so an eggo with an 8000 ms auto-hide is fully gone
     * about 8750 ms after layout.
     */
    private static final int SLIDE_AWAY_DURATION_MILLIS = 750;
    /**
     * The running or still-delayed exit animation, or null; show() and hideEggo use it to stop an
     * earlier hide before starting over.
     */
    private ValueAnimator mActiveExitAnimation;

    protected TextView mTextView;
    protected TextView mSymbolPrefixForActionButton;
    protected TextView mActionButton;
    protected TextView mLeftActionButton;
    protected TextView mRightActionButton;
    protected ViewGroup mEggoLayout;

    private ActionButtonClickListener mActionListener;
    private ActionButtonClickListener mLeftActionListener;
    private ActionButtonClickListener mRightActionListener;
    private CloseButtonClickListener mCloseListener;
    /**
     * Tag and priority of the eggo on screen, or null when none is showing; read by showEggo and
     * hideEggo(String).
     */
    private CurrentEggoData mCurrentEggoData;

    public Eggo(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Eggo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Eggo(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void applyTheme() {

    }

    private void beginExitAnimationWithDelay(int delayInMillis) {
        // The animation starts from the current measured height, which is why hideAfter waits for
        // a layout pass before calling this.
        mActiveExitAnimation = ValueAnimator.ofInt(getHeight(), 0).setDuration(SLIDE_AWAY_DURATION_MILLIS);
        mActiveExitAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Integer animatedValue = (Integer)animation.getAnimatedValue();
                // Reaching 0 ends the hide: the state is cleared, the view goes GONE, and the
                // height returns to WRAP_CONTENT so the next showEggo measures its natural size
                // instead of staying collapsed.
                if (animatedValue == 0) {
                    mActiveExitAnimation = null;
                    mCurrentEggoData = null;
                    setVisibility(GONE);
                    // reset height to wrap content
                    getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    requestLayout();
                } else {
                    // Each intermediate value sets a fixed height; for example, from 120 px the
                    // view shrinks through values such as 60 until it reaches 0.
                    getLayoutParams().height = animatedValue;
                    requestLayout();
                }
            }
        });
        // For auto-hide this delay is the visible time; hideEggo passes 0 so the slide starts at
        // once.
        mActiveExitAnimation.setStartDelay(delayInMillis);
        mActiveExitAnimation.start();
    }

    private void init(Context context) {
        // The children are inflated into this view before ButterKnife.bind runs, so the generated
        // binder can find them by id.
        LayoutInflater.from(context).inflate(R.layout.eggo, this, true);
        ButterKnife.bind(this);
        // Font setup is skipped in the layout editor preview, so the view can render there without
        // FontProvider.
        if (!isInEditMode()) {
            mTextView.setTypeface(FontProvider.get().getFont(FontProvider.FontType.REGULAR));
            mActionButton.setTypeface(FontProvider.get().getFont(FontProvider.FontType.REGULAR));
            mLeftActionButton.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD));
            mRightActionButton.setTypeface(FontProvider.get().getFont(FontProvider.FontType.SEMIBOLD));
        }
    }

    /**
     * Shows the Eggo with custom options such as text, auto hide delay, cancel button listener, etc.
     *
     * @return true if the eggo was shown.  false indicates an eggo with higher priority is already
     * showing and the caller will need to present their eggo at a later time.
     */
    public synchronized boolean showEggo(EggoOptions eggoOptions) {

        // Don't show the current eggo if there's already a higher priority eggo showing.
        if (mCurrentEggoData != null && eggoOptions.getPriority() < mCurrentEggoData.getPriority()) {
            // Only a strictly lower priority is refused. With a priority 6 eggo showing, a default
            // priority 5 eggo returns false, but another priority 6 eggo replaces it.
            return false;
        }

        mTextView.setText(eggoOptions.getText());
        // The typeface is applied again on each call, because the options always carry one
        // (REGULAR unless the builder was given another).
        mTextView.setTypeface(eggoOptions.getTextTypeface());
        mActionListener = eggoOptions.getActionButtonClickListener();
        mLeftActionListener = eggoOptions.getLeftActionButtonClickListener();
        mRightActionListener = eggoOptions.getRightActionButtonClickListener();
        mCloseListener = eggoOptions.getCloseButtonClickListener();
        // Each optional button is set to VISIBLE or GONE on every call, so buttons from the
        // previous eggo do not stay on screen.
        if (eggoOptions.hasActionButtonLabel()) {
            mActionButton.setVisibility(VISIBLE);
            mActionButton.setText(eggoOptions.getActionButtonLabelId());
        } else {
            mActionButton.setVisibility(GONE);
        }
        if (eggoOptions.hasActionButtonLabel2()) {
            mLeftActionButton.setVisibility(VISIBLE);
            mLeftActionButton.setText(eggoOptions.getLeftActionButtonLabelId());
        } else {
            mLeftActionButton.setVisibility(GONE);
        }

        if (eggoOptions.hasActionButtonLabel3()) {
            mRightActionButton.setVisibility(VISIBLE);
            mRightActionButton.setText(eggoOptions.getRightActionButtonLabelId());
        } else {
            mRightActionButton.setVisibility(GONE);
        }

        if (eggoOptions.hasActionButtonSymbol()) {
            mSymbolPrefixForActionButton.setVisibility(VISIBLE);
            mSymbolPrefixForActionButton.setText(eggoOptions.getActionButtonSymbolId());
            if (eggoOptions.hasActionButtonSymbolBackground()) {
                mSymbolPrefixForActionButton.setBackgroundResource(eggoOptions.getActionButtonSymbolBackground());
            }
        } else {
            mSymbolPrefixForActionButton.setVisibility(GONE);
        }

        // Without a custom colour, the background is reset to transparent instead of keeping the
        // last eggo's colour.
        if (eggoOptions.hasCustomBackgroundColor()) {
            mEggoLayout.setBackgroundColor(eggoOptions.getBackgroundColor());
        } else {
            mEggoLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        TrackingEvent.Builder presentedEventBuilder = new TrackingEvent.Builder(AceEventAction.EGGO_PRESENTED)
                .data(AceEventParam.EGGO_TEXT, eggoOptions.getText());
        // The action label is added to the event only when that button is shown, reading the text
        // that was just set.
        if (mActionButton.getVisibility() == View.VISIBLE) {
            presentedEventBuilder.data(AceEventParam.EGGO_ACTION_TEXT, mActionButton.getText());
        }
        EventPublicationService.publish(presentedEventBuilder);
        // show() must run before mCurrentEggoData is set. Ending a running exit animation passes
        // through its 0 frame, which clears mCurrentEggoData; setting the data afterwards keeps
        // the new eggo's record.
        show();
        // Slide away after the delay if the eggo should auto-hide.
        if (eggoOptions.shouldAutoHide()) {
            // Without auto-hide, the eggo stays up until hideEggo runs or one of its buttons is
            // clicked.
            hideAfter(eggoOptions.getAutoHideDelayInMillis());
        }

        mCurrentEggoData = new CurrentEggoData(eggoOptions.getTag(), eggoOptions.getPriority());
        return true;
    }

    @OnClick protected void handleActionButtonClick(View view) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EGGO_CLICKED)
                .data(AceEventParam.EGGO_TEXT, mTextView.getText().toString()));
        // hideEggo runs before the listener and clears mCurrentEggoData, so a listener that shows
        // another eggo is not refused because of the old eggo's priority.
        hideEggo();
        if (mActionListener != null) {
            mActionListener.onActionButtonClicked();
        }
    }

    /**
     * Same flow as handleActionButtonClick, but it calls the left button's listener.
     */
    @OnClick protected void handleAction2ButtonClick(View view) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EGGO_CLICKED)
                .data(AceEventParam.EGGO_TEXT, mTextView.getText().toString()));
        hideEggo();
        if (mLeftActionListener != null) {
            mLeftActionListener.onActionButtonClicked();
        }
    }

    @OnClick protected void handleAction3ButtonClick(View view) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EGGO_CLICKED)
                .data(AceEventParam.EGGO_TEXT, mTextView.getText().toString()));
        hideEggo();
        if (mRightActionListener != null) {
            mRightActionListener.onActionButtonClicked();
        }
    }

    /**
     * Publishes a cleared event instead of a click event, then hides the eggo and calls the close
     * listener.
     */
    @OnClick protected void handleCloseButtonClick(View view) {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EGGO_CLEARED)
                .data(AceEventParam.EGGO_TEXT, mTextView.getText().toString()));
        hideEggo();
        if (mCloseListener != null) {
            mCloseListener.onCloseButtonClicked();
        }
    }

    @OnClick protected void handleLayoutClick(View view) {
        // Consumes clicks on the eggo background.
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the view is attached; onDetachedFromWindow undoes it.
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }

    public boolean isShowing() {
        // Stays true during the slide-away animation, because visibility only becomes GONE at the
        // animation's final frame.
        return getVisibility() == View.VISIBLE;
    }

    private void show() {
        // in case we're currently animating away, end that animation
        if (mActiveExitAnimation != null) {
            mActiveExitAnimation.end();
            mActiveExitAnimation = null;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * After the specified delay, the Eggo will be hidden.
     */
    private void hideAfter(final int eggoHideDelay) {

        // Cannot get the height of the view until it is attached to a root.
        // You cannot animate the height to 0 from a wrap content height.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                beginExitAnimationWithDelay(eggoHideDelay);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public synchronized void hideEggo() {
        // An eggo that is already hidden has no exit animation to start.
        if (!isShowing()) {
            return;
        }
        if (mActiveExitAnimation != null) {
            // Cancelling stops an auto-hide that may still be waiting out its delay. The new
            // animation then starts from the current height, which may already be partly shrunk.
            mActiveExitAnimation.cancel();
        }
        beginExitAnimationWithDelay(0);
        // This is cleared at once instead of at the end of the animation, so a new showEggo of any
        // priority is accepted while the eggo slides away.
        mCurrentEggoData = null;
    }

    public void hideEggo(String eggoTag) {
        ParamUtil.validateParamNotNull(eggoTag);
        // Hides only when the eggo on screen has the same tag; an eggo shown with a different tag
        // is left alone.
        if (mCurrentEggoData == null || !mCurrentEggoData.getTag().equals(eggoTag)) {
            return;
        }
        hideEggo();
    }

    /**
     * Called when an action button is clicked in an eggo.
     */
    public interface ActionButtonClickListener {
        public void onActionButtonClicked();
    }

    /**
     * Called when the cancel button is clicked in an eggo.
     */
    public interface CloseButtonClickListener {
        public void onCloseButtonClicked();
    }
}
