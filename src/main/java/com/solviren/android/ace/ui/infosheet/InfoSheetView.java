package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.InfoSheetListener;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.markers.AddressDisplayable;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.markers.TrafficDisplayable;
import com.solviren.android.ace.ui.InfoBarView;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.LocationListener;

/**
 * Info sheet panel: an info bar plus a details view, rebuilt from its layout on configuration
 * change. Touches are routed through a GestureDetector to report clicks and vertical swipes.
 */
public class InfoSheetView extends  RelativeLayout implements LocationListener {

    /**
     * No-op callbacks so the gesture listener never has to null-check; used until real callbacks
     * are set and whenever null is passed in.
     */
    private static class DefaultInfosheetGestureCallbacks implements InfosheetGestureCallbacks {
        @Override
        public void onInfosheetClick() {}

        @Override
        public void onInfosheetSwipeDown() {}

        @Override
        public void onInfosheetSwipeUp() {}
    }

    public interface InfosheetGestureCallbacks {
        void onInfosheetClick();
        void onInfosheetSwipeUp();
        void onInfosheetSwipeDown();
    }

    private class InfosheetGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
            // Only flings with more vertical than horizontal velocity count; horizontal flings are
            // consumed without a callback.
            boolean swipeVertical = Math.abs(velocityY) > Math.abs(velocityX);
            if (swipeVertical) {
                // Screen y grows downward, so negative velocity is an upward swipe; exactly zero
                // also counts as up.
                boolean swipeUp = velocityY <= 0;
                if (swipeUp) {
                    mInfosheetGestureCallbacks.onInfosheetSwipeUp();
                } else {
                    mInfosheetGestureCallbacks.onInfosheetSwipeDown();
                }
            }
            // The fling is reported as handled even when it was horizontal and no callback fired.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // If this gesture listener does not return true, it will not receive any more updates
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // See onInterceptTouchEvent method description
            if (mInterceptedTouchEventFlag) {
                mInterceptedTouchEventFlag = false;
            } else {
                mInfosheetGestureCallbacks.onInfosheetClick();
            }
            return true;
        }
    }

    ViewGroup mContainer;
    InfoBarView mInfoBarView;
    DetailsView mDetailsView;

    IAceConfiguration mAceConfiguration;
    private GestureDetector mGestureDetector;
    private Location mLastLocation;
    /**
     * Never null: the setter swaps null for the default no-op callbacks.
     */
    private InfosheetGestureCallbacks mInfosheetGestureCallbacks = new DefaultInfosheetGestureCallbacks();

    // A flag for indicating whether this view has intercepted a touch event. If this value is true
    // this view has intercepted a touch event, then instead of notifying the callbacks this view
    // will only reset this value.
    private boolean mInterceptedTouchEventFlag;

    public InfoSheetView(Context context) {
        this(context, null);
    }

    public InfoSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here; the layout must be inflated before binding, or the bound
     * fields stay unset.
     */
    public InfoSheetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.info_sheet, this, true);
        ButterKnife.bind(this);
        // Clears any padding from attributes or style so the children fill the whole view.
        setPadding(0,0,0,0);
        mGestureDetector = new GestureDetector(getContext(), new InfosheetGestureListener());
    }

    /**
     * The feedback form in the details view follows the info bar: shown only when it reports more
     * details.
     */
    private void updateFeedbackVisibility() {
        if (mInfoBarView.hasMoreDetails()) {
            mDetailsView.showFeedbackForm();
        } else {
            mDetailsView.hideFeedbackForm();
        }
    }

    /**
     * Must be called before show() or a configuration change, because both rely on the stored
     * configuration being set.
     */
    public void init(IAceConfiguration aceConfiguration) {
        ParamUtil.validateParamsNotNull(aceConfiguration);
        mAceConfiguration = aceConfiguration;
        mInfoBarView.init(aceConfiguration);
        mDetailsView.init(aceConfiguration);
    }

    public void clear() {
        mDetailsView.clear();
    }

    public InfosheetDisplayable getCurrentDisplayable() {
        return mInfoBarView.getCurrentDisplayable();
    }

    public InfoSheetListener getInfoSheetListener() {
        return mInfoBarView.getInfoSheetListener();
    }

    public boolean hasMoreDetails() {
        return mInfoBarView.hasMoreDetails();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // All children are rebuilt here, so the relevant state is saved first.
        InfosheetDisplayable currentDisplayable = mInfoBarView.getCurrentDisplayable();
        InfoSheetListener infoSheetListener = mInfoBarView.getInfoSheetListener();
        OrientationUtil orientationUtil = OrientationUtil.forView(this);
        boolean inLargeLayout = orientationUtil.displayInWideDeviceMode();
        // The details link is kept hidden in the wide layout even if it was visible before.
        boolean detailsLinkVisible = mInfoBarView.isDetailsLinkVisible() && !inLargeLayout;

        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.info_sheet, this, true);
        // Rebinding points the fields at the freshly inflated children; without it the code below
        // would act on detached views.
        ButterKnife.bind(this);

        // The bar is moved before its init and reinflate, so those run on the view in its final
        // parent.
        if (inLargeLayout) {
            switchToLandscapeMode();
        } else {
            switchToPortraitMode();
        }

        // Now we are going to rebuild the view that is against the updated layout XML/resources.
        // Any references we may need for this InfoSheetView should be saved before removeAllViews()
        // at the beginning at this method and reasserted here.

        mInfoBarView.init(mAceConfiguration);
        mInfoBarView.reinflateLayout();
        mInfoBarView.updateMarkerData(currentDisplayable, infoSheetListener);

        mDetailsView.init(mAceConfiguration);
        // The new details view starts empty; show() below fills it again only when a displayable
        // was present.
        mDetailsView.clear();
        mDetailsView.setInfoSheetListener(infoSheetListener);

        if(currentDisplayable != null) {
            // Traffic entries use their own taller bar height; other types keep the layout
            // default.
            if (currentDisplayable instanceof TrafficDisplayable) {
                setBarHeight(R.dimen.traffic_info_bar_height);
            }
            show(currentDisplayable);
        }
        if (detailsLinkVisible) {
            showDetailsLink();
        } else {
            hideDetailsLink();
        }
        // Run last so it sees the restored info bar state.
        updateFeedbackVisibility();

    }


    /*
     * Touch events are fed to the GestureDetector from both onInterceptTouchEvent() and
     * onTouchEvent(). When an event passes through onInterceptTouchEvent() the flag is set, so a
     * following single tap only resets the flag instead of notifying the click callback.
     * onTouchEvent() clears the flag, so taps handled by this view itself report a click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any event seen here comes from a child's touch stream. A tap that ends this way only
        // clears the flag and does not report a click.
        mInterceptedTouchEventFlag = true;
        mGestureDetector.onTouchEvent(ev);
        // Never intercepts beyond the default, so children still get their events; the detector
        // only observes them.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onGpsSignalAcquisition() {}

    @Override
    public void onGpsSignalLoss() {}

    @Override
    public void onLocationChange(Location location) {
        mLastLocation = location;
        mInfoBarView.updateCurrentLocation(location);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // See onInterceptTouchEvent method description
        mInterceptedTouchEventFlag = false;
        // The detector claims every gesture from onDown, so the super call is reached only if it
        // returns false.
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void setBarHeight(int heightRes) {
        int heightInPx = getResources().getDimensionPixelSize(heightRes);
        // LinearLayout params imply the bar's parent is a LinearLayout; the width is always
        // match_parent.
        mInfoBarView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightInPx));
    }

    public void setInfoSheetListener(InfoSheetListener infoSheetListener) {
        mInfoBarView.setInfoSheetListener(infoSheetListener);
        mDetailsView.setInfoSheetListener(infoSheetListener);
    }

    public void setInfosheetGestureCallbacks(InfosheetGestureCallbacks callbacks) {
        // Null restores the no-op callbacks instead of being stored.
        mInfosheetGestureCallbacks = callbacks == null ? new DefaultInfosheetGestureCallbacks() : callbacks;
    }

    public void show(InfosheetDisplayable infosheetDisplayable) {
        ParamUtil.validateParamsNotNull(infosheetDisplayable);
        // Passes the last known location, which stays null until the first location update
        // arrives.
        mInfoBarView.show(infosheetDisplayable, mLastLocation);

        // Traffic is checked first; a traffic entry never uses the address branch even if it has
        // an address. Entries that are neither leave the details view as it was.
        if (infosheetDisplayable instanceof TrafficDisplayable) {
            mDetailsView.showTraffic(((TrafficDisplayable) infosheetDisplayable));
        } else if (infosheetDisplayable.hasAddress()) {
            mDetailsView.show(infosheetDisplayable.getAssociatedAddress(),
                    infosheetDisplayable instanceof AddressDisplayable
                    ? ((AddressDisplayable) infosheetDisplayable).getAssociatedCategoryItem()
                    : null);
        }

        updateFeedbackVisibility();
    }

    public void showDetailsLink() {
        mInfoBarView.showDetailsLink();
    }

    public void hideDetailsLink() {
        mInfoBarView.hideDetailsLink();
    }

    public void setWalkEnabled(ModeButtonView.WalkButtonState walkButtonState) {
        mInfoBarView.setWalkButtonEnabled(walkButtonState);
    }

    /**
     * Switches to the landscape layout: the InfoBar view is moved from its
     * container into the combined container of the DetailsView.
     */
    public void switchToLandscapeMode() {
        // Detaching first empties the combined container, so the bar can be added there without a
        // second parent.
        mDetailsView.disconnectCombinedInfoBarInfoSheetContainer();
        // A view must be removed from its current parent before it can be added to another.
        mContainer.removeView(mInfoBarView);
        mDetailsView.addInfoBarCombinedContainer(mInfoBarView);
    }

    /**
     * Switches to the portrait layout: the InfoBar view is taken out of the
     * combined container and the same InfoBar instance is put into the
     * portrait container.
     */
    public void switchToPortraitMode() {
        // Returns null when no bar was held in the combined container; there is then nothing to
        // move.
        InfoBarView infoBarView = mDetailsView.disconnectCombinedInfoBarInfoSheetContainer();
        if (infoBarView != null) {
            // Index 0 puts the bar above the details view in the portrait container.
            mContainer.addView(infoBarView, 0);
        }
    }
}
