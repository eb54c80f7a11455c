/*
 * Shows the clear-history prompt and forwards its two button clicks to the owner's Callbacks,
 * passing the drawer_max_width dimension to BoundedFrameLayout. Clicking clear first publishes a
 * SEARCH_FORM_CLEARED tracking event and then calls onClearHistoryClicked; cancel only calls
 * onCancelClicked. It registers for theme changes while attached to a window, though applyTheme is
 * empty.
 */
package com.solviren.android.ace.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Inflates and handles interaction inside the clear search history view.
 *
 * <p>
 *
 * The owner should provide a Callbacks implementation that will
 * correctly respond to the click events that take place inside the clear search
 * history view.
 */
public class ClearHistoryView extends BoundedFrameLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * Starts null, so setCallbacks must be called before either button can be clicked, since both
     * handlers call into it without a check.
     */
    private Callbacks mCallbacks;

    AceRoundedButton mClearButton;

    public interface Callbacks {
        void onClearHistoryClicked();

        void onCancelClicked();
    }

    public ClearHistoryView(final Context context) {
        this(context, null);
    }

    public ClearHistoryView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClearHistoryView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.dimen.drawer_max_width, null);
        // Bind after inflating, because the binder looks up clear_button and clear_cancel_button
        // among the views just added.
        LayoutInflater.from(context).inflate(R.layout.view_clear, this, true);
        ButterKnife.bind(this);

    }

    public void setCallbacks(final Callbacks callbacks) {
        // A null argument is replaced by a no-op implementation, so after any call the handlers
        // never see null and clicks are simply ignored.
        mCallbacks = callbacks == null ? new Callbacks() {
            @Override
            public void onClearHistoryClicked() {}

            @Override
            public void onCancelClicked() {}
        } : callbacks;
    }

    @Override
    public void applyTheme() {
        // nothing to theme
    }

    @OnClick
    public void handleClearButtonClick() {
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_FORM_CLEARED));
        mCallbacks.onClearHistoryClicked();
    }

    @OnClick
    public void handleCancelButtonClicked() {
        mCallbacks.onCancelClicked();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeChangePublicationService.register(this);
        applyTheme();
    }

    @Override
    protected void onDetachedFromWindow() {
        ThemeChangePublicationService.unregister(this);
        super.onDetachedFromWindow();
    }
}
