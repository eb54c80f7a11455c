/*
 * Drives the on-screen narrative while a route is navigated. It turns NavigationManager callbacks,
 * camera follow changes, theme changes, ETA view clicks and maneuver pager page changes into map
 * markers and ribbons, a swipeable maneuver carousel, an optional directions list fragment, a mini
 * next-maneuver view and a maneuver halo. handleNavStart builds that display and handleNavStop
 * tears it down. checkAndRestoreNavigationStateIfNeeded registers the listeners and catches up
 * with a route already running, and destroy removes the registrations. Shared state decides
 * whether progress updates may move the highlight and the mini maneuver view: the highlighted
 * maneuver index, the user's list choice and an exploring flag. A programmatic-change flag lets
 * onPageSelected tell pager moves made here from user swipes.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.solviren.android.ace.R;
import com.solviren.android.ace.compass.CompassOverlay;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.nightmode.NightModeKeeper;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.ErrorEggoDisplayer;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;
import com.solviren.android.navigation.RouteUnitsUtil;
import com.solviren.android.navigation.voice.RerouteErrorMessageUtil;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The controller which manages the display of the narrative component of the application
 * during route navigation.
 */
public class RouteNavigationDisplay extends NavigationManager.NavigationCallbackAdapter implements ThemeChangePublicationService.ThemeChangeListener, EtaView.EtaControllerListener, CameraAndLocationMarkerManager.FollowListener, ViewPager.OnPageChangeListener {

    /**
     * Tag used both when adding the list fragment and when finding or removing it again, so the
     * presence check, lookup and removal all depend on this one value.
     */
    private static final String NARRATIVE_FRAGMENT_TAG = "navigation_narrative_fragment_tag";
    /**
     * Camera zoom used while following during navigation. Pedestrian routes get the closer level
     * 17, and every other case, including null route options, gets 16.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 16;
    private static final int DEFAULT_ZOOM_LEVEL_PEDESTRIAN = 17;

    /**
     * Holds the application context taken in the constructor. It is used for resources, strings,
     * animations and the gesture detector.
     */
    private final Context mContext;
    private final IAceConfiguration mConfig;
    private final NavigationManager mNavigationManager;
    private final RouteRibbonDisplayer mRouteRibbonDisplayer;
    private final RouteMarkerController mMarkerController;
    private final CameraAndLocationMarkerManager mCameraAndMarkerManager;
    private final LocationAccuracyWarningDisplayer mLocWarningEggoDisplayer;
    private final DialogHelper mDialogHelper;
    private final FragmentManager mFragmentManager;
    private final OrientationUtil mOrientationUtil;
    private final ErrorEggoDisplayer mRerouteErrorDisplayer;
    private final CompassOverlay mCompassOverlay;
    private final View mNavigationContainer;
    private final EtaView mEtaView;
    private final View mManeuverContainer;
    private final ViewPager mManeuverViewPager;
    private final View mNavigationButtonsView;
    private final AceTextView mNavigationListButton;
    private final MiniManeuverView mMiniManeuverView;
    private final ManeuverHalo mManeuverHalo;
    private final Callback mCallback;

    /**
     * True when the user toggled to the directions list in compact mode. It is reset to false on
     * back press, list entry click and navigation stop. It decides pager, list fragment, button
     * text, colors and mini maneuver visibility.
     */
    private boolean mUserChoseListView;
    /**
     * Index of the maneuver highlighted in the pager and halo. It is null before the first
     * highlight and after a route change or stop, and null keeps the mini maneuver view from being
     * shown.
     */
    private Integer mHighlightedManeuverIndex;
    /**
     * Tag of the loading dialog shown during rerouting, or null when none is showing. It is
     * cleared on dismissal so a second dismissal does nothing.
     */
    private String mLoadingDialogTag;
    /**
     * Set by the ETA back button so that the next stop hands the saved options and stops to
     * onNavigationEdit instead of clearing the display. handleNavStop reads and clears it in one
     * step.
     */
    private final AtomicBoolean mStopFromEditFlag = new AtomicBoolean(false);
    /**
     * Route options captured when the edit starts, passed to onNavigationEdit together with the
     * remaining stops.
     */
    private RouteOptions mEditingRouteOptions;
    /**
     * Remaining stops captured when the edit starts. Both this and the options must be non-null
     * for the edit callback to be used.
     */
    private RoutePoints mNormalizedRemainingStops;
    /**
     * Set just before this class changes the pager item itself, then read and cleared in
     * onPageSelected. This keeps a selection caused by code from being treated as a user swipe
     * that starts exploring.
     */
    private final AtomicBoolean mProgrammaticViewPagerChangeFlag = new AtomicBoolean(false);
    /**
     * True while the user explores maneuvers by swiping or picking list entries. While set,
     * progress updates stop moving the highlight to the upcoming maneuver. It is cleared when
     * camera following restarts or navigation stops.
     */
    private final AtomicBoolean mExploringManeuversFlag = new AtomicBoolean(false);

    /**
     * Receives the display lifecycle outcome: shown at navigation start, cleared at stop, or an
     * edit request when the stop came from the ETA back button.
     */
    public interface Callback {

        void onNavigationDisplayed();

        void onNavigationDisplayCleared();

        /**
         * Called instead of onNavigationDisplayCleared when the stop was triggered by an edit and
         * both saved values are present.
         */
        void onNavigationEdit(RoutePoints remainingStops, RouteOptions routeOptions);

    }

    /**
     * @param context the Android {@link Context}.
     * @param config the {@link IAceConfiguration} AUT config.
     * @param navigationManager the {@link NavigationManager} instance.
     * @param routeRibbonDisplayer a {@link RouteRibbonDisplayer} instance.
     * @param markerController the {@link RouteMarkerController} instance.
     * @param cameraAndMarkerManager the {@link CameraAndLocationMarkerManager} instance.
     * @param locationAccuracyWarningDisplayer the {@link LocationAccuracyWarningDisplayer} instance.
     * @param dialogHelper the {@link DialogHelper} instance.
     * @param fragmentManager the {@link FragmentManager} instance.
     * @param orientationUtil the {@link OrientationUtil} instance.
     * @param compassOverlay the compass overlay instance.
     * @param navigationContainer root view of the navigation screen.
     * @param etaView the {@link EtaView} instance.
     * @param maneuverContainer container view of the maneuver view pager.
     * @param maneuverViewPager the maneuver viewpager
     * @param navButtonsView the navigation button container view
     * @param maneuverHalo the {@link ManeuverHalo} instance.
     * @param rerouteErrorDisplayer the {@link ErrorEggoDisplayer} for reroute errors.
     * @param callback a {@link Callback} implementation.
     */
    public RouteNavigationDisplay(Context context, IAceConfiguration config, NavigationManager navigationManager,
                                  RouteRibbonDisplayer routeRibbonDisplayer, RouteMarkerController markerController,
                                  CameraAndLocationMarkerManager cameraAndMarkerManager, LocationAccuracyWarningDisplayer locationAccuracyWarningDisplayer,
                                  DialogHelper dialogHelper, FragmentManager fragmentManager, OrientationUtil orientationUtil,
                                  CompassOverlay compassOverlay, View navigationContainer, EtaView etaView, View maneuverContainer,
                                  ViewPager maneuverViewPager, View navButtonsView, ManeuverHalo maneuverHalo,
                                  ErrorEggoDisplayer rerouteErrorDisplayer, Callback callback) {

        // Every argument goes through the not-null check before any field is assigned.
        ParamUtil.validateParamsNotNull(context, config, navigationManager, routeRibbonDisplayer, markerController,
                                        cameraAndMarkerManager, locationAccuracyWarningDisplayer, fragmentManager,
                                        orientationUtil, dialogHelper, compassOverlay, navigationContainer, etaView,
                                        maneuverContainer, maneuverViewPager, navButtonsView, maneuverHalo,
                                        rerouteErrorDisplayer, callback);

        // Keeps the application context rather than the context passed in.
        this.mContext = context.getApplicationContext();
        this.mConfig = config;
        this.mNavigationManager = navigationManager;
        this.mRouteRibbonDisplayer = routeRibbonDisplayer;
        this.mMarkerController = markerController;
        this.mCameraAndMarkerManager = cameraAndMarkerManager;
        this.mLocWarningEggoDisplayer = locationAccuracyWarningDisplayer;
        this.mDialogHelper = dialogHelper;
        this.mFragmentManager = fragmentManager;
        this.mOrientationUtil = orientationUtil;
        this.mRerouteErrorDisplayer = rerouteErrorDisplayer;
        this.mCompassOverlay = compassOverlay;
        this.mNavigationContainer = navigationContainer;
        this.mEtaView = etaView;
        // ETA back and close clicks arrive at onEtaBackClick and onEtaCloseClick.
        etaView.setEtaControllerListener(this);
        this.mManeuverContainer = maneuverContainer;
        this.mManeuverViewPager = maneuverViewPager;
        this.mNavigationButtonsView = navButtonsView;
        // The list toggle button and the mini maneuver view are both looked up inside the buttons
        // container, so that view must contain both ids, and the casts assume their types.
        mNavigationListButton = (AceTextView) navButtonsView.findViewById(R.id.navigation_list_btn);
        mNavigationListButton.setOnClickListener(view -> handleListButtonClick());
        mMiniManeuverView = (MiniManeuverView) navButtonsView.findViewById(R.id.navigation_mini_maneuver);
        mManeuverHalo = maneuverHalo;
        mCallback = callback;

        // Theme changes reach applyTheme from here on, until destroy unregisters.
        ThemeChangePublicationService.register(this);
    }

    /**
     * Animate the map to the center point of the input maneuver index and highlight the maneuver.
     *
     * @param maneuverIndex index of {@link Maneuver} to center on.
     */
    private void centerOnAndHighlightManeuver(int maneuverIndex) {
        // Suspend automatic highlighting of the upcoming maneuver while the user explores
        mExploringManeuversFlag.set(true);

        // The maneuver comes from the route currently navigating, so the index must be valid for
        // that route's maneuver list.
        Maneuver maneuver = mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(maneuverIndex);
        // The camera moves to the maneuver point with no completion callback.
        mCameraAndMarkerManager.animateToCenter(maneuver.getPoint(), null);
        // Passing programmatic false leaves the pager flag cleared. If the pager then reports the
        // selection, onPageSelected re-centers on the same index, and highlightManeuver finds the
        // index unchanged and stops there.
        highlightManeuver(false, maneuverIndex, false);
    }

    /**
     * Destroys the adapter and removes the callback for changing map center.
     */
    private void disableManeuverViewPager() {
        mManeuverContainer.setVisibility(View.GONE);
        // Dropping the adapter and the page listener makes later adapter-based updates skip their
        // work until enableManeuverViewPager runs again.
        mManeuverViewPager.setAdapter(null);
        mManeuverViewPager.removeAllViews();
        mManeuverViewPager.removeOnPageChangeListener(this);
    }

    private void dismissLoadingDialog() {
        // Only dismisses when a tag was recorded, and clears the tag afterwards, so repeated calls
        // from reroute success and reroute-no-longer-needed are harmless.
        if (mLoadingDialogTag != null) {
            mDialogHelper.dismissDialog(mLoadingDialogTag);
            mLoadingDialogTag = null;
        }
    }

    private void displayRouteOnMap() {
        // On a route change, handleNavRouteChanged removes the previous markers and ribbons before
        // this runs. At navigation start it draws onto a map with no route.
        mMarkerController.addRouteMarkers(mNavigationManager.routeCurrentlyNavigating());
        mRouteRibbonDisplayer.showRouteRibbon(RouteRibbonUtil.getRouteRibbonInfoForRoute(mNavigationManager.routeCurrentlyNavigating(), null));
    }

    /**
     * Instantiates a new adapter with current {@link Route} maneuvers, and displays them on
     * the view pager. Sets the listener for changing map center when a maneuver is focused.
     * Adds a gesture detector that handles a single tap to replay current maneuver voice prompt.
     */
    private void enableManeuverViewPager() {
        // The adapter is built from the maneuvers of the route at start. Later route changes swap
        // the list in replaceManeuverViewPagerContents instead of creating a new adapter.
        ManeuverPagerAdapter adapter = new ManeuverPagerAdapter(mContext,
                                                                mNavigationManager.routeCurrentlyNavigating().getManeuvers());

        // Picking a maneuver inside the adapter jumps the pager without smooth scroll and without
        // setting the programmatic flag, so onPageSelected handles it as a user choice.
        adapter.setManeuverSelectedListener(selection -> mManeuverViewPager.setCurrentItem(selection, false));
        mManeuverViewPager.setAdapter(adapter);
        mManeuverViewPager.addOnPageChangeListener(this);

        // Handle simple gesture tap on maneuver carousel
        final GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                mNavigationManager.speakCurrentManeuver();
                EventPublicationService.publish(new TrackingEvent(AceEventAction.MANEUVER_CAROUSEL_REPEAT_REQUESTED));
                return true;
            }
        });
        // Touches on the carousel are fed to the detector. A confirmed single tap, one that is not
        // part of a double tap, replays the current maneuver prompt and publishes a tracking
        // event.
        mManeuverViewPager.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    /**
     * Handles logic needed to determine the initial visibility of the navigation narrative.
     */
    private void ensureListAndButtonCorrectForState() {
        // Wide mode always shows the list fragment alongside the carousel and hides the toggle
        // buttons. Compact mode shows either the carousel or the list, according to
        // mUserChoseListView.
        if (mOrientationUtil.displayInWideDeviceMode()) {
            if (!hasOverviewNarrativeFragment()) {
                showOverviewNarrativeFragment();
            }

            mManeuverContainer.setVisibility(View.VISIBLE);
            mNavigationButtonsView.setVisibility(View.GONE);
        } else {
            mManeuverContainer.setVisibility(mUserChoseListView ? View.GONE : View.VISIBLE);
            // Adds or removes the fragment only when the lookup disagrees with the user's choice.
            if (mUserChoseListView && !hasOverviewNarrativeFragment()) {
                showOverviewNarrativeFragment();
            } else if (!mUserChoseListView && hasOverviewNarrativeFragment()) {
                removeOverviewNarrativeFragment();
            }

            mNavigationButtonsView.setVisibility(View.VISIBLE);

            // The button label switches between the nav_retmap string while the list is chosen and
            // the nav_list string otherwise.
            mNavigationListButton.setText(mUserChoseListView ? mContext.getString(R.string.nav_retmap) : mContext.getString(R.string.nav_list));
        }

        // Colors are refreshed on every state change because they depend on the list choice as
        // well as on night mode.
        ensureListButtonColorCorrectForState();
    }

    private void ensureListButtonColorCorrectForState() {
        // Wide mode leaves the colors alone because the buttons are hidden there.
        if (!mOrientationUtil.displayInWideDeviceMode()) {
            boolean inNightMode = NightModeKeeper.INSTANCE.isNightModeEnabled();
            // Example: in night mode with the list chosen, the button gets
            // black_background_light_ripple, and with the map it gets
            // dark_readable_bg_light_ripple. In day mode both choices resolve to
            // white_background_dark_ripple.
            int lightRipple = inNightMode ? R.drawable.black_background_light_ripple : R.drawable.white_background_dark_ripple;
            int darkRipple = inNightMode ? R.drawable.dark_readable_bg_light_ripple : R.drawable.white_background_dark_ripple;
            int nightListButtonBGColor = mUserChoseListView ? lightRipple : darkRipple;
            mNavigationListButton.setBackground(DeprecationUtil.getDrawable(mContext, nightListButtonBGColor));
            // The list-chosen state uses the header text colors and the map state uses the button
            // text colors.
            int buttonTextColor = mUserChoseListView ? getNavListTextColorForHeader(inNightMode) : getNavListTextColorForButton(inNightMode);
            mNavigationListButton.setTextColor(buttonTextColor);
            mNavigationButtonsView.setBackgroundColor(getBackgroundColorForNavView(inNightMode));
        }
    }

    private void ensureMiniManeuverCorrectForState(boolean animate) {
        // Wide mode never shows the mini maneuver and hides it without animation.
        if (mOrientationUtil.displayInWideDeviceMode()) {
            hideMiniManeuver(false);
        } else if (shouldShowMiniManeuverInPortraitMode()) {
            showMiniManeuverForSubsequentManeuver(animate);
        } else {
            hideMiniManeuver(animate);
        }
    }

    private void handleListButtonClick() {
        // The choice is flipped before logging, so the event records the view being switched to.
        // Going from map to list logs LIST.
        mUserChoseListView = !mUserChoseListView;
        RouteNavigationDisplay.logDirectionsListToggledByUser(
                mNavigationManager.routeCurrentlyNavigating(),
                mUserChoseListView ? AceEventData.DirectionsViewType.LIST : AceEventData.DirectionsViewType.MAP);

        // Layout is fixed first so the mini maneuver check sees the new list choice. The mini view
        // change is animated because it follows a tap.
        ensureListAndButtonCorrectForState();
        ensureMiniManeuverCorrectForState(true);
    }

    /**
     * Handles updating user interface upon an in-navigation route change.
     */
    private void handleNavRouteChanged() {
        // Old markers and ribbons are removed before the new route is drawn, so a reroute does not
        // leave both on the map.
        removeRouteFromMap();
        displayRouteOnMap();
        mEtaView.updateTraffic(EtaCongestionUtil.getDisplayInfoForRoute(mNavigationManager.routeCurrentlyNavigating()));
        // The list and the carousel receive the new maneuver list. Clearing the highlight index
        // afterwards makes the next highlight apply even if the index number is unchanged, because
        // indices now refer to the new list.
        updateListViewIfShowing();
        replaceManeuverViewPagerContents();
        mHighlightedManeuverIndex = null;
    }

    /**
     * Handles updating the user interface to reflect the start of an in-progress navigation route.
     */
    private void handleNavStart() {
        displayRouteOnMap();

        // During navigation the compass stays visible even when north is up, and handleNavStop
        // restores hiding.
        mCompassOverlay.setHideCompassWhenNorthIsUp(false);
        mLocWarningEggoDisplayer.activate();

        enableManeuverViewPager();

        mNavigationContainer.setVisibility(View.VISIBLE);
        mEtaView.setVisibility(View.VISIBLE);
        mEtaView.updateTraffic(EtaCongestionUtil.getDisplayInfoForRoute(mNavigationManager.routeCurrentlyNavigating()));
        // One progress update runs immediately with the current progress so the ETA text, the
        // active maneuver and the highlight are filled before the first callback. The pager
        // adapter is already set at this point, so updateManeuverViewPager does not skip.
        onProgressUpdate(mNavigationManager.currentProgress());

        ensureListAndButtonCorrectForState();
        // No animation at start, since the screen is being built rather than changed by the user.
        ensureMiniManeuverCorrectForState(false);

        // Follow type comes from the locked-north setting, zoom from the route type (17 for
        // pedestrian, 16 otherwise), and perspective from config.
        mCameraAndMarkerManager.startFollowing(
                mConfig.isLockedNorth() ? CameraAndLocationMarkerManager.FollowType.NORTH_UP : CameraAndLocationMarkerManager.FollowType.MATCH_BEARING,
                getFollowingDefaultZoomLevel(mNavigationManager.routeCurrentlyNavigating().getOptions()),
                mConfig.shouldEnterPerspectiveViewInNav()
        );
        // Called last, after the views are visible and following has begun.
        mCallback.onNavigationDisplayed();
    }

    /**
     * Updates the user interface to remove references to a navigation returning to waypoint state.
     */
    private void handleNavStop() {
        // Undoes what handleNavStart set up: map route, halo, compass behavior, accuracy warnings,
        // reroute error and carousel.
        removeRouteFromMap();
        mManeuverHalo.clear();

        mCompassOverlay.setHideCompassWhenNorthIsUp(true);
        mLocWarningEggoDisplayer.deactivate();
        mRerouteErrorDisplayer.hideErrorEggo();

        disableManeuverViewPager();

        mNavigationContainer.setVisibility(View.GONE);
        mManeuverContainer.setVisibility(View.GONE);
        mNavigationButtonsView.setVisibility(View.GONE);
        mEtaView.setVisibility(View.GONE);
        // The list fragment is removed whether it came from the user's choice or from wide mode.
        if (hasOverviewNarrativeFragment()) {
            removeOverviewNarrativeFragment();
        }

        // Reset navigation view state
        mUserChoseListView = false;
        // These resets make the next navigation start in map view, with no highlight and with
        // automatic highlighting active.
        mHighlightedManeuverIndex = null;
        mExploringManeuversFlag.set(false);

        // getAndSet clears the edit flag as it reads it, so only the stop right after an ETA back
        // click takes the edit path.
        if (mStopFromEditFlag.getAndSet(false)) {
            if (mEditingRouteOptions != null && mNormalizedRemainingStops != null) {
                mCallback.onNavigationEdit(mNormalizedRemainingStops, mEditingRouteOptions);
                return;
            }
            // edit flag was set but the edit data is missing
            ErrorLoggingException ex = new ErrorLoggingException("edit flag set but we did not record data");
            ErrorConditionLogger.logException(ex);
            // In each branch the caller gets exactly one callback, either the edit or the cleared
            // notice.
            mCallback.onNavigationDisplayCleared();
        } else {
            mCallback.onNavigationDisplayCleared();
        }
    }

    /**
     * Hides the mini maneuver view and animates the narrative list button into focus.
     *
     * @param animate whether to animate the change.
     */
    private void hideMiniManeuver(boolean animate) {
        // Does nothing when the view is already gone, so repeated hide calls do not replay the
        // animation.
        if (mMiniManeuverView.getVisibility() != View.GONE) {
            if (animate) {
                mMiniManeuverView.hideWithAnimation();
                // With animation, the list button slides back toward the center as the mini view
                // hides. Without it, only the visibility changes.
                Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.slide_to_center_from_left);
                mNavigationListButton.startAnimation(slide);
            } else {
                mMiniManeuverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Updates UI to change highlight maneuver of the featured view pager
     *
     * @param programmatic whether the view pager selection change is programmatic rather than user-driven.
     * @param index index of {@link Maneuver} to highlight.
     * @param programmaticCameraControl whether the view pager scrolls smoothly to the given maneuver.
     */
    private void highlightManeuver(boolean programmatic, int index, boolean programmaticCameraControl) {
        // Acts only when the index differs from the highlighted one, so repeated progress updates
        // for the same maneuver do not move the pager or redraw the halo. Example: highlight is 3
        // and upcoming is 3, so nothing happens. When upcoming becomes 4, the pager moves to 4 and
        // the halo shows maneuver 4.
        if (mHighlightedManeuverIndex == null || mHighlightedManeuverIndex != index) {
            // The index is recorded before the pager moves, so an onPageSelected call made during
            // setCurrentItem already sees it.
            mHighlightedManeuverIndex = index;
            manuallySetManeuverViewPagerSelection(programmatic, index, programmaticCameraControl);
            mManeuverHalo.display(mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(index));
        }
    }

    /**
     * Logs an event tracking the user toggling the navigation directions list with a button click.
     *
     * @param currentRoute the {@link Route} the user is currently navigating.
     * @param directionsViewType the type to declare, either {@link AceEventData.DirectionsViewType#LIST} or {@link AceEventData.DirectionsViewType#MAP}
     */
    public static void logDirectionsListToggledByUser(Route currentRoute, AceEventData.DirectionsViewType directionsViewType) {
        // Both values are required. Only the view type goes into the published event.
        ParamUtil.validateParamsNotNull(currentRoute, directionsViewType);

        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_DIRECTIONS_LIST_BUTTON_CLICKED)
                .data(AceEventData.AceEventParam.DIRECTIONS_VIEW_TYPE_GOING_TO, directionsViewType));
    }

    /**
     * Selects a specific maneuver on the view pager. Call this
     * method rather than manually setting current view pager item.
     *
     * @param programmatic true/false to set the view pager change listener behavior.
     * @param index the maneuver to choose from maneuver list.
     * @param smoothScroll boolean to set viewpager smooth scrolling.
     */
    private void manuallySetManeuverViewPagerSelection(boolean programmatic, int index, boolean smoothScroll) {
        // The flag is set just before setCurrentItem so onPageSelected can read and clear it to
        // tell code-driven selection from user-driven selection.
        mProgrammaticViewPagerChangeFlag.set(programmatic);
        mManeuverViewPager.setCurrentItem(index, smoothScroll);
    }

    /**
     * Removes all rendered markers and ribbons for the route from the map.
     */
    private void removeRouteFromMap() {
        // Removes every route ribbon on the map, together with the route markers.
        mMarkerController.removeRouteMarkers();
        mRouteRibbonDisplayer.removeAllRouteRibbons();
    }

    /**
     * Check viewPager adapter, and if not null, replace the maneuver list in adapter with new one.
     */
    private void replaceManeuverViewPagerContents() {
        // Skips when no adapter is set, for example after disableManeuverViewPager cleared it at
        // stop.
        ManeuverPagerAdapter adapter = (ManeuverPagerAdapter) mManeuverViewPager.getAdapter();
        if (adapter != null) {
            adapter.changeManeuverList(mNavigationManager.routeCurrentlyNavigating().getManeuvers());
        }
    }

    /**
     * Scrolls the directions list view to the first item with an upcoming maneuver visible at the top.
     */
    private void scrollListToUpcomingManeuver() {
        // Scrolls only when the list fragment is present. The target is the upcoming maneuver from
        // NavigationManager, not the highlighted one.
        if (hasOverviewNarrativeFragment()) {
            OverviewNarrativeFragment overviewNarrativeFragment = getOverviewNarrativeFragment();
            int upcomingManeuverIndex = mNavigationManager.upcomingManeuverIndex();
            overviewNarrativeFragment.scrollManeuverToTop(upcomingManeuverIndex);
        }
    }

    /**
     * @return true if the mini maneuver view should be visible in compact mode, false otherwise.
     */
    private boolean shouldShowMiniManeuverInPortraitMode() {
        // Null means nothing is highlighted yet, so there is no following maneuver to show.
        if (mHighlightedManeuverIndex == null) {
            return false;
        }
        Maneuver highlightedManeuver = mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(mHighlightedManeuverIndex);
        // Example: with maneuvers 0 to 4, highlighting 4 (the last) gives false, while
        // highlighting 2 with the map chosen gives true.
        boolean notHighlightingLastManeuver = !highlightedManeuver.getPlacementInRoute().isLast();
        return notHighlightingLastManeuver && !mUserChoseListView;
    }

    private void showCancelNavigationDialog() {
        // Confirming calls stopNavigation. Cancelling and dismissing both publish the same
        // canceled event and leave navigation running.
        mDialogHelper.cancelConfirmDialog(R.string.exit_nav_dialog_title, R.string.exit_nav_dialog_message)
                .confirmText(R.string.exit_navigation)
                .cancelText(R.string.cancel)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserConfirm() {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EXIT_NAVIGATION_DIALOG_ACCEPTED));
                        mNavigationManager.stopNavigation();
                    }

                    @Override
                    public void onUserCancel() {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EXIT_NAVIGATION_DIALOG_CANCELED));
                    }

                    @Override
                    public void onUserDismiss() {
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.EXIT_NAVIGATION_DIALOG_CANCELED));
                    }
                });
    }

    private void showLoadingDialog() {
        // Any loading dialog already showing is dismissed first, so only the newest tag is
        // tracked.
        dismissLoadingDialog();
        // show is given no listener, and the returned tag is kept for dismissLoadingDialog.
        mLoadingDialogTag = mDialogHelper.loadingDialog(R.string.loading_dialog_message).show(null);
    }

    /**
     * If the highlighted maneuver is not the last in the route, the mini maneuver view will be
     * displayed with details from the maneuver following the currently highlighted maneuver,
     * and the list button will be animated aside when requested.
     */
    private void showMiniManeuverForSubsequentManeuver(boolean animate) {
        new StringBuilder().append("showMiniManeuverForSubsequentManeuver (").append(mHighlightedManeuverIndex);

        // Nothing to show until a maneuver is highlighted.
        if (mHighlightedManeuverIndex == null) {
            return;
        }
        // Example: a highlight at 2 shows maneuver 3 in the mini view.
        int subsequentManeuverIndex = mHighlightedManeuverIndex + 1;

        // Reaching the list size means the last maneuver is highlighted.
        // ensureMiniManeuverCorrectForState already checks isLast before calling here, so this
        // case is logged with the highlighted maneuver's placements and nothing is shown.
        if (subsequentManeuverIndex == mNavigationManager.routeCurrentlyNavigating().getManeuvers().size()) {
            String message = "hl: " + mHighlightedManeuverIndex
                    + " hlpl-l: " + mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(mHighlightedManeuverIndex).getPlacementInLeg()
                    + " hlpl-r: " + mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(mHighlightedManeuverIndex).getPlacementInRoute();

            ErrorConditionLogger.logException(new ErrorLoggingException("tried to show mini maneuver for last maneuver"), message);
            return;
        }
        // The content is refreshed on every call, but the show step runs only when the view is not
        // yet visible.
        mMiniManeuverView.display(mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(subsequentManeuverIndex));
        if (mMiniManeuverView.getVisibility() != View.VISIBLE) {
            if (animate) {
                // The list button slides left as the mini view animates in beside it.
                Animation slideLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_to_left_from_center);
                mNavigationListButton.startAnimation(slideLeft);
                mMiniManeuverView.showWithAnimation();
            } else {
                mMiniManeuverView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showOverviewNarrativeFragment() {
        OverviewNarrativeFragment fragment = OverviewNarrativeFragment.newInstance();
        mFragmentManager.beginTransaction().add(R.id.below_search_and_navigation_fragment_container, fragment, NARRATIVE_FRAGMENT_TAG).commit();
        // commit schedules the transaction rather than running it at once, so the new instance is
        // filled directly instead of being looked up by tag.
        updateOverviewFragmentManeuvers(fragment);
    }

    /**
     * Updates the list of maneuvers displayed when the nav list view is shown.
     */
    private void updateListViewIfShowing() {
        // Refreshes only when the list is present. Otherwise the list is filled when it is next
        // shown.
        if (hasOverviewNarrativeFragment()) {
            OverviewNarrativeFragment fragment = getOverviewNarrativeFragment();
            updateOverviewFragmentManeuvers(fragment);
        }
    }

    private void updateManeuverViewPager(NavigationManager.RouteProgress routeProgress) {
        ManeuverPagerAdapter adapter = (ManeuverPagerAdapter) mManeuverViewPager.getAdapter();

        if (adapter != null) {
            // The distance to the upcoming maneuver is converted from meters into the units in the
            // active route's options before going to the adapter with the upcoming index.
            double distanceToMan = RouteUnitsUtil.metersToUnits(
                routeProgress.distanceUntilUpcomingManeuverMeters(),
                mNavigationManager.optionsForActiveRoute().getUnits());
            adapter.updateActiveManeuver(mNavigationManager.upcomingManeuverIndex(), distanceToMan);
        }
    }

    private void updateOverviewFragmentManeuvers(OverviewNarrativeFragment fragment) {
        // The list gets the full maneuver list and the upcoming index. It then scrolls to the
        // maneuver the carousel is showing, which can differ from the upcoming one while the user
        // explores.
        fragment.setManeuvers(mNavigationManager.routeCurrentlyNavigating().getManeuvers(),
                              mNavigationManager.upcomingManeuverIndex());
        int currentVisibleManeuver = mManeuverViewPager.getCurrentItem();
        fragment.scrollManeuverToTop(currentVisibleManeuver);
    }

    @Override
    public void applyTheme() {
        // Only the navigation display has theme-dependent colors to refresh, and night mode is
        // read when they are applied.
        if (mNavigationManager.isNavigating()) {
            ensureListButtonColorCorrectForState();
        }
    }

    /**
     * Registers as follow listener and navigation callback, then builds the display at once if a
     * route is already active, without waiting for a start callback.
     */
    public void checkAndRestoreNavigationStateIfNeeded() {
        mCameraAndMarkerManager.addFollowListener(this);

        mNavigationManager.registerNavigationCallback(this);

        if (mNavigationManager.isNavigating()) {
            handleNavStart();
        }
    }

    /**
     * Removes the three registrations made by the constructor and
     * checkAndRestoreNavigationStateIfNeeded, and leaves the views untouched.
     */
    public void destroy() {
        mNavigationManager.unregisterNavigationCallback(this);
        mCameraAndMarkerManager.removeFollowListener(this);
        ThemeChangePublicationService.unregister(this);
    }

    public void handleBackPressed() {
        // In compact mode with the list showing, back returns to the map instead of offering to
        // exit. In wide mode the list is always present, so back goes straight to the exit dialog.
        if (hasOverviewNarrativeFragment() && !mOrientationUtil.displayInWideDeviceMode()) {
            EventPublicationService.publish(AceEventAction.NAVIGATION_DIRECTIONS_LIST_BACK_PRESSED);
            mUserChoseListView = false;
            ensureListAndButtonCorrectForState();
            ensureMiniManeuverCorrectForState(true);
        } else {
            // Elapsed and remaining route times are attached to the event, with the remaining time
            // cast to int.
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NAVIGATION_BACK_PRESSED)
                    .data(AceEventData.AceEventParam.ROUTE_TIME_ELAPSED_IN_SECONDS, mNavigationManager.timeNavigatingSoFarOnCurrentRouteSeconds())
                    .data(AceEventData.AceEventParam.ROUTE_TIME_REMAINING_IN_SECONDS, (int) mNavigationManager.timeUntilArrivalSeconds())
            );

            showCancelNavigationDialog();
        }
    }

    public void handleManeuverListEntryClicked(int maneuverIndex) {
        EventPublicationService.publish(AceEventAction.NAVIGATION_DIRECTIONS_LIST_MANEUVER_CLICKED);
        // In compact mode, choosing a list entry switches back to the carousel and map, while wide
        // mode keeps the list.
        if (!mOrientationUtil.displayInWideDeviceMode()) {
            mUserChoseListView = false;
            ensureListAndButtonCorrectForState();
        }
        // Centering sets the exploring flag, so progress updates will not move the highlight away
        // until following restarts.
        centerOnAndHighlightManeuver(maneuverIndex);
        ensureMiniManeuverCorrectForState(true);
    }

    public void onConfigurationChanged() {
        // Without navigation there is no narrative layout to adjust.
        if (!mNavigationManager.isNavigating()) {
            return;
        }

        // Reapplies layout for the possibly changed wide or compact mode, without animation.
        ensureListAndButtonCorrectForState();
        ensureMiniManeuverCorrectForState(false);
    }

    @Override
    public void onEtaBackClick() {
        EventPublicationService.publish(AceEventAction.NAVIGATION_EDIT_PRESSED);
        // The flag and the captured options and stops are set before stopNavigation, because
        // handleNavStop needs them to call onNavigationEdit.
        mStopFromEditFlag.set(true);
        mEditingRouteOptions = mNavigationManager.routeCurrentlyNavigating().getOptions();
        mNormalizedRemainingStops = RoutePoints.to(mNavigationManager.remainingStopsInNavigation());
        mNavigationManager.stopNavigation();

    }

    @Override
    public void onEtaCloseClick() {
        // The close button publishes its own event with elapsed and remaining times, then asks for
        // confirmation like the back path.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ETA_VIEW_EXIT_NAVIGATION_PRESSED)
                .data(AceEventData.AceEventParam.ROUTE_TIME_ELAPSED_IN_SECONDS, mNavigationManager.timeNavigatingSoFarOnCurrentRouteSeconds())
                .data(AceEventData.AceEventParam.ROUTE_TIME_REMAINING_IN_SECONDS, (int) mNavigationManager.timeUntilArrivalSeconds())
        );

        showCancelNavigationDialog();
    }

    @Override
    public void onNavigationStarted() {
        handleNavStart();
    }

    @Override
    public void onNavigationStopped() {
        handleNavStop();
    }

    /**
     * Only page selection matters here, so the scroll callbacks are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // intentional no op
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // intentional no op
    }

    @Override
    public void onPageSelected(int position) {
        // Guard
        if (position >= mNavigationManager.routeCurrentlyNavigating().getManeuvers().size()) {
            // Positions beyond the current route's maneuver list are ignored, which keeps the
            // lookup below in range.
            return;
        }

        ManeuverPagerAdapter adapter = (ManeuverPagerAdapter) mManeuverViewPager.getAdapter();
        // No adapter means the carousel is disabled, so there is nothing to update.
        if (adapter == null) {
            return;
        }

        // Reads and clears the programmatic flag so it applies to this one selection only.
        boolean programmaticallyChanged = mProgrammaticViewPagerChangeFlag.getAndSet(false);

        Maneuver maneuver = mNavigationManager.routeCurrentlyNavigating().getManeuvers().get(position);
        // The adapter's event is told whether the change was user-driven.
        adapter.logManeuverChangeEvent(!programmaticallyChanged, position, maneuver);

        // A user-driven page change means the user is exploring maneuvers
        if (!programmaticallyChanged) {
            mExploringManeuversFlag.set(true);
            // A user swipe centers the map on the chosen maneuver and highlights it, so the mini
            // maneuver below reflects the one after it.
            centerOnAndHighlightManeuver(position);
        }
        // Also runs for programmatic changes, keeping the mini maneuver in step with the new
        // highlight.
        ensureMiniManeuverCorrectForState(true);
    }

    public void onPause() {
        mLocWarningEggoDisplayer.onPause();
    }

    @Override
    public void onProgressUpdate(NavigationManager.RouteProgress routeProgress) {
        // The ETA bar and text update on every progress tick, even while exploring.
        mEtaView.setProgress(routeProgress.percentComplete());
        mEtaView.setEtaText(routeProgress.timeUntilArrivalSeconds(), routeProgress.distanceUntilArrivalRequestUnits());

        OverviewNarrativeFragment overviewNarrativeFragment = null;
        if (hasOverviewNarrativeFragment()) {
            overviewNarrativeFragment = getOverviewNarrativeFragment();
        }

        // setCurrentManeuver's result tells whether the upcoming maneuver moved. Without a list
        // fragment, it counts as unchanged.
        boolean upcomingChanged = overviewNarrativeFragment != null && overviewNarrativeFragment.setCurrentManeuver(routeProgress.upcomingManeuverIndex());

        // The carousel's active maneuver and distance update regardless of exploring.
        updateManeuverViewPager(routeProgress);

        // While exploring, the user's chosen highlight and list position are kept. Otherwise the
        // list scrolls only when the upcoming maneuver changed, and the highlight follows the
        // upcoming maneuver.
        if (!mExploringManeuversFlag.get()) {
            if (upcomingChanged) {
                scrollListToUpcomingManeuver();
            }
            highlightUpcomingManeuver();
            ensureMiniManeuverCorrectForState(true);
        }
    }

    @Override
    public void onRerouteFailed(RouteErrorReason failureReason, int retries) {
        // Shows a message chosen from the failure reason. The retry count is not used here.
        mRerouteErrorDisplayer.showErrorEggo(mContext, RerouteErrorMessageUtil.getRerouteErrorTextFromFailureReason(mContext.getResources(), failureReason));
    }

    @Override
    public void onRerouteNoLongerNeeded() {
        // Both reroute end states close the loading dialog and clear any earlier reroute error.
        dismissLoadingDialog();
        mRerouteErrorDisplayer.hideErrorEggo();
    }

    @Override
    public void onReroutedSuccessfully() {
        dismissLoadingDialog();
        mRerouteErrorDisplayer.hideErrorEggo();
    }

    @Override
    public void onReroutingBegin() {
        // Any dialog already showing is replaced, and the dialog stays until a success or
        // no-longer-needed callback.
        showLoadingDialog();
    }

    public void onResume() {
        mLocWarningEggoDisplayer.onResume();
    }

    @Override
    public void onRouteChangedForAnyReason() {
        // Any route change rebuilds markers, ribbons, ETA traffic, the list and the carousel
        // contents, and clears the highlight.
        handleNavRouteChanged();
    }

    @Override
    public void onRouteTrafficChanged() {
        // A traffic change goes through the same full rebuild as a route change.
        handleNavRouteChanged();
    }

    @Override
    public void onStartFollowing() {
        // When the camera resumes following during navigation, exploring ends and the list,
        // highlight and mini maneuver snap back to the upcoming maneuver.
        if (mNavigationManager.isNavigating()) {
            mExploringManeuversFlag.set(false);
            scrollListToUpcomingManeuver();
            highlightUpcomingManeuver();
            ensureMiniManeuverCorrectForState(true);
        }
    }

    @Override
    public void onStopFollowing() {
        // intentional no-op
    }

    private int getBackgroundColorForNavView(boolean inNightMode) {
        Resources resources = mContext.getResources();
        // Night mode uses the night color and day mode uses mq_green.
        return DeprecationUtil.getColor(resources, inNightMode ? R.color.night : R.color.mq_green);
    }

    /**
     * @param routeOptions the user's route options
     * @return the zoom level for the camera to use during navigation
     */
    public static int getFollowingDefaultZoomLevel(RouteOptions routeOptions) {
        // A null options object or null type falls through to the default. Example: PEDESTRIAN
        // gives 17, and any other type or null gives 16.
        RouteOptions.RouteType type = routeOptions == null ? null : routeOptions.getType();

        if (type == RouteOptions.RouteType.PEDESTRIAN) {
            return DEFAULT_ZOOM_LEVEL_PEDESTRIAN;
        }
        return DEFAULT_ZOOM_LEVEL;
    }

    private int getNavListTextColorForButton(boolean inNightMode) {
        Resources resources = mContext.getResources();
        return DeprecationUtil.getColor(resources, inNightMode ? R.color.vail : R.color.mq_green);
    }

    private int getNavListTextColorForHeader(boolean inNightMode) {
        Resources resources = mContext.getResources();
        return DeprecationUtil.getColor(resources, inNightMode ? R.color.readable_on_light_background : R.color.charcoal);
    }

    private OverviewNarrativeFragment getOverviewNarrativeFragment() {
        // Returns null when no fragment carries the tag. The cast assumes the tag is used only for
        // this fragment type.
        return (OverviewNarrativeFragment) mFragmentManager.findFragmentByTag(NARRATIVE_FRAGMENT_TAG);
    }

    private boolean hasOverviewNarrativeFragment() {
        return getOverviewNarrativeFragment() != null;
    }

    private void highlightUpcomingManeuver() {
        int upcomingManeuverIndex = mNavigationManager.upcomingManeuverIndex();
        // Programmatic with smooth scrolling, so onPageSelected does not treat the move as
        // exploration.
        highlightManeuver(true, upcomingManeuverIndex, true);
    }

    private void removeOverviewNarrativeFragment() {
        // Callers check presence first, and the removal is committed rather than executed at once.
        mFragmentManager.beginTransaction().remove(getOverviewNarrativeFragment()).commit();
    }

    /**
     * True whenever the list fragment exists, which includes wide mode even when the user did not
     * choose the list.
     */
    public boolean isNarrativeListDisplayed() {
        return hasOverviewNarrativeFragment();
    }
}
