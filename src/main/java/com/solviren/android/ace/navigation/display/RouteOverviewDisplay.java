/*
 * Drives the route overview, from requesting directions until navigation is handed off or the
 * overview is closed. startRouteOverviewProcess normalizes the stops, clears any earlier overview
 * and requests routes with a cancelable loading dialog. Results are sorted by duration and shown
 * as map ribbons and markers, plus either a single summary card or up to three tabs. Failures lead
 * to a retry or message dialog. Starting navigation walks a chain of checks (GPS hardware,
 * distance from the start point, location permission and provider, a precise fix, notification
 * permission) before the callback is told. The route list, the ribbon id list and the active tab
 * index share one ordering, and mRouteOverviewShowing makes late request results get dropped after
 * exit.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;

import com.google.common.collect.Lists;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressSpecificity;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.navigation.RouteLocationNormalizer;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.tracking.RouteOverviewTrackingHelper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.RouteDestinationView;
import com.solviren.android.ace.ui.RouteTabView;
import com.solviren.android.ace.ui.TabContentAnimator;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.dialog.LoadingDialog;
import com.solviren.android.ace.ui.text.AceToggleableTextView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ApiUtil;
import com.solviren.android.commoncore.util.GeoUtil;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.location.service.LocationService;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.navigation.Cancelable;
import com.solviren.android.navigation.DirectionsManager;
import com.solviren.android.navigation.Maneuver;
import com.solviren.android.navigation.NavigationManager;
import com.solviren.android.navigation.Route;
import com.solviren.android.navigation.RouteErrorReason;
import com.solviren.android.navigation.RouteOptions;
import com.solviren.android.navigation.RoutePoints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static java.util.Objects.requireNonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.ListUtils;

/**
 * A class designed to manage displaying Routes from the getting of them until the starting
 * of navigation.
 */
public class RouteOverviewDisplay {

    /**
     * Tag used both to add the directions-list fragment and to find it again; whether a fragment
     * with this tag exists is how the class decides that the list view is showing.
     */
    private static final String NARRATIVE_FRAGMENT_TAG = "narrative_fragment_tag";
    /**
     * Caps the number of route tabs and also sets the total number of tab slots, so addRouteTabs
     * can give any unused slots to a spacer.
     */
    private static final int MAX_ROUTES = 3;
    /**
     * Fixed ids given to views created in code, so later lookups with findViewById (find-or-create
     * and re-inflate) can locate the same view again.
     */
    private static final int ROUTE_DESTINATION_VIEW_ID = 50001233;
    private static final int SINGLE_ROUTE_SUMMARY_VIEW_ID = 50001234;
    /**
     * Zoom level passed to zoomInOnPoint when a maneuver is picked from the list.
     */
    private static final int ZOOM_LEVEL_EXAMINE_MANEUVER = 16;
    /**
     * Thresholds in meters used by isKnownToBeAtStartingLocation; the comparison is strict, so a
     * driving fix exactly 65 m from the start counts as not being there.
     */
    private static final int MAX_DISTANCE_FROM_START_FOR_DRIVING_METERS = 65;
    private static final int MAX_DISTANCE_FROM_START_FOR_WALKING_METERS = 10;

    private final Context mContext;
    private final DirectionsManager mDirectionsManager;
    private final NavigationManager mNavigationManager;
    private final DialogHelper mDialogHelper;
    private final FragmentManager mFragmentManager;
    private final LocationService mLocationService;
    private final RouteLocationNormalizer mRouteLocationNormalizer;
    private final NonspecificAddressWarningDisplayer mNonspecificAddressWarningDisplayer;
    private final RouteRibbonDisplayer mRouteRibbonDisplayer;
    private final RouteMarkerController mMarkerController;
    private final MapController mMapController;
    private final AppSettingsLauncher mAppSettingsLauncher;
    private final PermissionUtil mPermissionUtil;
    private final SnackbarHelper mSnackbarHelper;
    private final OrientationUtil mOrientationUtil;
    private final IAceConfiguration mAppConfig;

    /**
     * Tag returned by the dialog helper for the loading dialog currently shown, or null when none
     * is shown; dismissLoadingDialog depends on this null check.
     */
    private String mLoadingDialogTag;
    /**
     * Built afresh for each multi-route display from the tab host's current view and tab; it stays
     * null until the first multi-route overview.
     */
    private TabContentAnimator mTabContentAnimator;
    /**
     * Supplies tab contents and routes by tab index; it is reset to null by
     * clearRouteOverviewDisplay.
     */
    private RouteTabContentFactory mTabFactory;

    private final FrameLayout mRouteDestinationLayout;
    private final View mNavigationContainer;
    private final TabHost mRouteSelectionView;
    private final FrameLayout mRouteSummaryLayout;
    private final RouteOverviewCallback mCallback;

    /**
     * Non-null while a directions request is pending; handleBackPressed uses it to cancel the
     * fetch instead of leaving the overview, and the clear step cancels it.
     */
    private Cancelable mInProgressRouteRequest;
    /**
     * Set true inside the normalization callback and false by each exit method; route callbacks
     * that arrive while it is false return without touching the UI.
     */
    private boolean mRouteOverviewShowing;
    /**
     * Unmodifiable, duration-sorted routes on screen, or null when cleared; its index order
     * matches both the tab order and mOverviewRouteRibbonIds.
     */
    private List<Route> mRoutesCurrentlyDisplayed;
    /**
     * Ribbon ids returned by showRouteRibbons, in the same order as the routes, so a tab index
     * maps to a ribbon id and a ribbon id maps back to a tab.
     */
    private List<String> mOverviewRouteRibbonIds;
    /**
     * Remembers that the user asked for the list, so a configuration change on a narrow screen can
     * restore it instead of hiding it.
     */
    private boolean mUserChoseListView;
    /**
     * Count of failed attempts since the last success or clear; it is passed to requestRoutes as
     * null when zero, so a second retry after two failures passes 2.
     */
    private int mFailuresCounter = 0;

    /**
     * Stores the collaborators and views; navigationManager is the one argument left out of the
     * not-null check.
     */
    public RouteOverviewDisplay(
            Context context,
            DirectionsManager directionsManager,
            NavigationManager navigationManager,
            LocationService locationService,
            RouteLocationNormalizer routeLocationNormalizer,
            FragmentManager fragmentManager,
            DialogHelper dialogHelper,
            NonspecificAddressWarningDisplayer nonspecificAddressWarningDisplayer,
            RouteRibbonDisplayer routeRibbonDisplayer,
            RouteMarkerController markerController,
            MapController mapController,
            AppSettingsLauncher appSettingsLauncher,
            PermissionUtil permissionUtil,
            SnackbarHelper snackbarHelper,
            OrientationUtil orientationUtil,
            IAceConfiguration appConfig,
            FrameLayout routeDestinationLayout,
            View navigationContainer,
            TabHost routeSelectionView,
            FrameLayout routeSummaryLayout,
            RouteOverviewCallback callback) {
        ParamUtil.validateParamsNotNull(
                context,
                directionsManager,
                locationService,
                routeLocationNormalizer,
                dialogHelper,
                fragmentManager,
                nonspecificAddressWarningDisplayer,
                routeRibbonDisplayer,
                markerController,
                mapController,
                appSettingsLauncher,
                permissionUtil,
                snackbarHelper,
                orientationUtil,
                appConfig,
                routeDestinationLayout,
                navigationContainer,
                routeSelectionView,
                routeSummaryLayout,
                callback);
        // Keeps the application context instead of the caller's context, so the views and strings
        // made later are not tied to the lifetime of whatever context was passed in.
        mContext = context.getApplicationContext();
        mDirectionsManager = directionsManager;
        mNavigationManager = navigationManager;
        mDialogHelper = dialogHelper;
        mFragmentManager = fragmentManager;
        mLocationService = locationService;
        mRouteLocationNormalizer = routeLocationNormalizer;
        mNonspecificAddressWarningDisplayer = nonspecificAddressWarningDisplayer;
        mRouteRibbonDisplayer = routeRibbonDisplayer;
        mMarkerController = markerController;
        mMapController = mapController;
        mAppSettingsLauncher = appSettingsLauncher;
        mPermissionUtil = permissionUtil;
        mSnackbarHelper = snackbarHelper;
        mOrientationUtil = orientationUtil;
        mAppConfig = appConfig;
        mRouteDestinationLayout = routeDestinationLayout;
        mNavigationContainer = navigationContainer;
        mRouteSelectionView = routeSelectionView;
        mRouteSummaryLayout = routeSummaryLayout;
        mCallback = callback;
    }

    /**
     * Queues an add of the list fragment into the fixed container with commitAllowingStateLoss, so
     * it does not throw if state was already saved, then hands the maneuvers to the new instance.
     */
    private void addOverviewNarrativeFragment(List<? extends Maneuver> maneuvers) {
        OverviewNarrativeFragment fragment = OverviewNarrativeFragment.newInstance();
        mFragmentManager.beginTransaction().add(R.id.below_search_and_navigation_fragment_container, fragment, NARRATIVE_FRAGMENT_TAG).commitAllowingStateLoss();
        fragment.setManeuvers(maneuvers);
    }

    /**
     * Each tab gets a RouteTabView indicator with the given title, and its content comes from the
     * shared factory keyed by tagId.
     */
    private void addRouteSummaryTab(String tagId, String tabTitle, RouteTabContentFactory tabContentFactory) {
        RouteTabView tabView = new RouteTabView(mContext);
        tabView.setText(tabTitle);
        mRouteSelectionView.addTab(mRouteSelectionView.newTabSpec(tagId)
                .setIndicator(tabView)
                .setContent(tabContentFactory));
    }

    /**
     * Adds Route Tabs at the bottom of the screen.
     * There will always be 3 tab locations.
     * If less than 3 routes, will fill the rest with spacers.
     */
    private void addRouteTabs() {
        // Example: with 2 routes the tabs get TAB_TAG_ARRAY entries 0 and 1 and titles ending in 1
        // and 2, and the spacer gets weight 1 plus the extra weight from resources; with 3 routes
        // the spacer gets only the extra weight.
        final int routesAvailable = Math.min(MAX_ROUTES, mTabFactory.getRouteCount());
        for (int i = 0; i < routesAvailable; i++) {
            addRouteSummaryTab(RouteTabContentFactory.TAB_TAG_ARRAY.get(i), mContext.getString(R.string.route_title) + (i + 1), mTabFactory);
        }
        TypedValue outValue = new TypedValue();
        // Reads the dimension resource as a raw float through TypedValue, resolving references, so
        // it can be added to a tab count.
        mContext.getResources().getValue(R.dimen.route_tab_spacer_extra_weight, outValue, true);
        final float spaceWeight = MAX_ROUTES - routesAvailable + outValue.getFloat();
        // The spacer is skipped only when the computed weight is not positive, which can happen
        // only with 3 routes and a non-positive extra weight.
        if (spaceWeight > 0) {
            addSpacerTab(spaceWeight);
        }
    }

    /**
     * The spacer is added straight to the tab widget rather than as a tab, so it takes space but
     * cannot be selected; the widget is a LinearLayout, so the layout params it assigns can be
     * cast and given a weight.
     */
    private void addSpacerTab(final float weight) {
        View spacer = new Space(mContext);
        mRouteSelectionView.getTabWidget().addView(spacer);
        LinearLayout.LayoutParams spacerLayoutParams = (LinearLayout.LayoutParams) spacer.getLayoutParams();
        spacerLayoutParams.weight = weight;
    }

    /**
     * Turns the routes into a set of points with the best-fit calculator for routes that share
     * waypoints, then asks the map to frame them.
     */
    private void bestFitMapForRoutes(final List<Route> routeList) {
        final Collection<LatLng> along = RouteBestfitCalculator.computeBestFitPointsForSameWaypointRoutes(routeList);
        mMapController.moveMapToBestfitRoutePoints(along);
    }

    /**
     * Denied permission shows a snackbar whose action opens the permission settings. Granted
     * permission still needs an enabled GPS provider and a last known fix that passes the standard
     * precision check before the notification step. Each failing branch shows a message or prompt
     * and leaves the overview open.
     */
    private void checkForLocationAndStartNavigation(final Route route) {
        // Created before the asynchronous permission check so the callback can query the provider
        // state when it runs.
        final LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(mContext);
        mPermissionUtil.checkLocationPermission(new PermissionUtil.PermissionListener() {
            @Override
            public void onDenied() {
                mSnackbarHelper.buildSnackbar(R.string.navigation_location_permission_denied_msg)
                        .setAction(R.string.allow, view -> mAppSettingsLauncher.showAllowLocPermissionsPage())
                        .show();
                EventPublicationService.publish(new TrackingEvent(AceEventAction.START_NAVIGATION_NO_GPS_PERMISSION_MESSAGE_SHOWN));
            }

            @Override
            public void onGranted() {
                if (locationProviderChecker.hasGpsEnabled()) {
                    Location lastKnown = mLocationService.getLastKnownLocation();
                    LocationPrecisionValidator precisionValidator = LocationPrecisionValidator.getStandardLocationPrecision();
                    if (precisionValidator.isPreciseLocation(lastKnown)) {
                        checkForNotificationAndStartNavigation(route);
                    } else {
                        mDialogHelper.messageDialog(
                                R.string.navigation_location_access_dialog_title,
                                R.string.navigation_unable_to_fetch_location)
                                .show();

                        EventPublicationService.publish(new TrackingEvent(AceEventAction.START_NAVIGATION_NO_GPS_SIGNAL_MESSAGE_SHOWN));
                    }
                } else {
                    showEnableGpsPrompt();
                }
            }
        });
    }

    private void checkForNotificationAndStartNavigation(final Route route) {
        // Prompts only when has13() holds, notification permission is missing and the user has not
        // declined before; otherwise navigation starts at once.
        if (ApiUtil.has13() && !mPermissionUtil.hasNotificationPermission() && !mAppConfig.declinedNotificationPrompt()) {
            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_SHOWN);
            mDialogHelper.cancelConfirmDialog(
                    R.string.notification_permission_title,
                    R.string.notification_permission_message)
                    .confirmText(R.string.notification_permission_enable)
                    .cancelText(R.string.notification_permission_decline)
                    .show(new DialogHelper.ConfirmationDialogListener() {
                        @Override
                        public void onUserConfirm() {
                            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_ENABLE_CLICKED);
                            // Whatever the system permission result, navigation starts; the prompt
                            // only offers the chance to grant.
                            mPermissionUtil.checkNotificationPermission(new PermissionUtil.PermissionListener() {
                                @Override
                                public void onDenied() {
                                    prepareToStartNavigating(route);
                                }

                                @Override
                                public void onGranted() {
                                    prepareToStartNavigating(route);
                                }
                            });
                        }

                        @Override
                        public void onUserCancel() {
                            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_CANCEL_CLICKED);
                            // Cancelling records the decline so the prompt is skipped next time,
                            // and still starts navigation.
                            mAppConfig.recordDeclineNotificationPrompt();
                            prepareToStartNavigating(route);
                        }

                        @Override
                        public void onUserDismiss() {
                            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NOTIFICATION_MESSAGE_DISMISSED);
                            // Dismissing also records the decline but does not start navigation,
                            // so the user stays in the overview.
                            mAppConfig.recordDeclineNotificationPrompt();
                        }
                    });
        } else {
            prepareToStartNavigating(route);
        }
    }

    /**
     * First gate of the start chain: devices without GPS hardware get a dialog offering the
     * directions list instead of navigation.
     */
    private void checkForPrerequisitesAndStartNavigation(Route route) {
        LocationProviderChecker locationProviderChecker = LocationProviderChecker.forContext(mContext);
        if (!locationProviderChecker.hasGpsHardware()) {
            showNoGpsHardwareDialog();
        } else {
            confirmStartPointAndStartNavigation(route);
        }
    }

    /**
     * Resets every piece of overview state and hides all four views; it does not change
     * mRouteOverviewShowing, which each caller sets. The pending request is cancelled before the
     * loading dialog is dismissed, so it cannot report later into a cleared overview.
     */
    private void clearRouteOverviewDisplay() {
        mRoutesCurrentlyDisplayed = null;
        mUserChoseListView = false;
        if (mInProgressRouteRequest != null) {
            mInProgressRouteRequest.cancel();
        }
        mInProgressRouteRequest = null;
        mFailuresCounter = 0;
        dismissLoadingDialog();
        mNonspecificAddressWarningDisplayer.hideNonspecificAddressWarning();
        mMarkerController.removeRouteMarkers();
        mRouteRibbonDisplayer.removeAllRouteRibbons();
        mTabFactory = null;
        mNavigationContainer.setVisibility(View.GONE);
        mRouteDestinationLayout.setVisibility(View.GONE);
        mRouteSelectionView.setVisibility(View.GONE);
        mRouteSummaryLayout.setVisibility(View.GONE);
        hideListView();
    }

    /**
     * When the route did not start from the current location and the last fix is not near the
     * start, the user picks how to go on. Stops A to B become Here, A, B for the first choice and
     * Here, B for the second, each requested again with autostart; the third only opens the list.
     * Otherwise the location checks run.
     */
    private void confirmStartPointAndStartNavigation(final Route route) {
        // The distance test uses the normalized first stop, while the placeholder test reads the
        // stops as first entered.
        RoutePoints.NormalizedWaypoint originalWaypoint = route.getNormalizedStops().getNormalizedWaypoints().get(0);
        List<String> listEntries;

        if ((!(route.getOriginalStops().getWaypoints().get(0) instanceof RoutePoints.CurrentLocationPlaceholder))
                && !isKnownToBeAtStartingLocation(originalWaypoint, route.getOptions())) {
            listEntries = Arrays.asList(
                    mContext.getString(R.string.navigation_non_current_location_here_to_start),
                    mContext.getString(R.string.navigation_non_current_location_here_to_dest),
                    mContext.getString(R.string.navigation_non_current_location_view_directions));

            mDialogHelper.listDialog(R.string.navigation_non_current_location_title)
                    .entries(listEntries)
                    .show(new DialogHelper.ListDialogListener() {
                        @Override
                        public void onEntrySelected(int position, String entry) {
                            switch (position) {
                                case 0:
                                    EventPublicationService.publish(AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_HERE_TO_START_CLICKED);
                                    startRouteOverviewProcess(nonNormalizedPointsHereToStart(route),
                                            route.getOptions(), true, AceEventData.RouteRequestSource.ROUTE_OVERVIEW_CHANGE);
                                    break;
                                case 1:
                                    EventPublicationService.publish(AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_HERE_TO_DEST_CLICKED);
                                    startRouteOverviewProcess(nonNormalizedPointsHereToNext(route),
                                            route.getOptions(), true, AceEventData.RouteRequestSource.ROUTE_OVERVIEW_CHANGE);
                                    break;
                                case 2:
                                    EventPublicationService.publish(AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_VIEW_LIST_CLICKED);
                                    showListViewAndUpdateButton();
                                    break;
                            }
                        }

                        @Override
                        public void onUserDismiss() {
                            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_DISMISSED);
                        }
                    });

            EventPublicationService.publish(AceEventAction.START_NAVIGATION_NON_CURRENT_LOCATION_MESSAGE_SHOWN);
        } else {
            checkForLocationAndStartNavigation(route);
        }
    }

    /**
     * Safe to call repeatedly: the tag is cleared after dismissing, and a null tag skips the call.
     */
    private void dismissLoadingDialog() {
        if (mLoadingDialogTag != null) {
            mDialogHelper.dismissDialog(mLoadingDialogTag);
            mLoadingDialogTag = null;
        }
    }

    /**
     * Builds the tab UI for several routes with a new tab content factory.
     */
    private void displayMultiRouteOverviewUi(List<Route> routes) {
        showCommonOverviewUi(routes);

        mTabFactory = new RouteTabContentFactory(mContext, mOrientationUtil, routes);
        mTabFactory.setControllerListener(new TabComponentClickHandler());
        // TabHost needs setup() before tabs are added when it is not hosted by a TabActivity.
        mRouteSelectionView.setup();
        if (mRouteSelectionView.getTabContentView()
                .getChildCount()
                > 0) {
            mRouteSelectionView.clearAllTabs();
        }
        // The listener is detached while tabs are added, because TabHost selects the first added
        // tab and would report a tab change while the routes and ribbon ids are still being set
        // up.
        mRouteSelectionView.setOnTabChangedListener(null);
        addRouteTabs();
        mRouteSelectionView.setOnTabChangedListener(new AltRouteTabChangeListener());
        // Created after the tabs exist so the animator starts from the tab that is actually
        // selected.
        mTabContentAnimator = new TabContentAnimator(mRouteSelectionView.getCurrentView(),
                mRouteSelectionView.getCurrentTab());
        mRouteSummaryLayout.setVisibility(View.GONE);
        mRouteSelectionView.setVisibility(View.VISIBLE);
    }

    /**
     * The sorted list is stored first because the display steps and the tab listener read it.
     * Ribbons start with index 0 selected, the shortest route after sorting, which matches the
     * first tab. Wide screens show the list at once; then the map is framed, the address warning
     * is checked and the callback is told the chooser is up.
     */
    private void displayRouteOverview(List<Route> routes) {
        mRoutesCurrentlyDisplayed = ListUtils.unmodifiableList(routes);
        RouteOverviewTrackingHelper.logRoutesPresented(routes);
        displayRouteRibbons(mRoutesCurrentlyDisplayed, 0);
        displayRouteMarkers(mRoutesCurrentlyDisplayed);
        if (routes.size() == 1) {
            displaySingleRouteOverviewUi(mRoutesCurrentlyDisplayed.get(0));
        } else {
            displayMultiRouteOverviewUi(mRoutesCurrentlyDisplayed);
        }

        if (mOrientationUtil.displayInWideDeviceMode()) {
            Route currentRoute = getCurrentlySelectedRoute();
            showListView(requireNonNull(currentRoute));
        }
        bestFitMapForRoutes(mRoutesCurrentlyDisplayed);
        showNonSpecificAddressEggoIfAppropriate(mRoutesCurrentlyDisplayed);
        mCallback.onChooserActuallyDisplayed();
    }

    /**
     * Rejects a selected index outside the list; the routes are passed as a Guava view that maps
     * each route to ribbon info when it is read, and the returned ids keep route order.
     */
    private void displayRouteRibbons(final List<Route> routes, int selected) {
        ParamUtil.validateParamTrue("selected must be valid", selected >= 0 && selected < routes.size());
        mOverviewRouteRibbonIds = mRouteRibbonDisplayer.showRouteRibbons(
                Lists.transform(routes, RouteRibbonUtil::getRouteRibbonInfoForWholeRoute), selected);
    }

    /**
     * Replaces whatever was in the summary layout with a single-route summary card under a fixed
     * id, and hides the tab host.
     */
    private void displaySingleRouteOverviewUi(Route route) {
        showCommonOverviewUi(Collections.singletonList(route));
        View summaryView = new RouteSummaryView.Builder(mContext, mOrientationUtil, route)
                .controlListener(new SingleRouteClickHandler())
                .routeSummaryType(RouteSummaryView.RouteSummaryType.SINGLE_ROUTE)
                .routeAdvisement(new RouteAdvisement(mContext, route))
                .build();
        summaryView.setId(SINGLE_ROUTE_SUMMARY_VIEW_ID);
        mRouteSummaryLayout.removeAllViews();
        mRouteSummaryLayout.addView(summaryView);
        mRouteSelectionView.setVisibility(View.GONE);
        mRouteSummaryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the three exit methods clears the display, sets the flag false and then tells the
     * callback; they differ only in which callback is called.
     */
    private void exitRouteOverview() {
        clearRouteOverviewDisplay();
        mRouteOverviewShowing = false;
        mCallback.onExitOverview();
    }

    private void exitToEditRoute(List<Route> routeList) {
        clearRouteOverviewDisplay();
        mRouteOverviewShowing = false;
        // The first route's stops and options, as first entered, go back to the caller so the same
        // request can be edited.
        mCallback.onEditRoute(routeList.get(0).getOriginalStops(), routeList.get(0).getOptions());
    }

    private void exitToStartNav(Route route) {
        // Nulled before clearing so clearRouteOverviewDisplay does not cancel a request handle at
        // this point.
        mInProgressRouteRequest = null;
        dismissLoadingDialog();
        clearRouteOverviewDisplay();
        mRouteOverviewShowing = false;
        mCallback.onStartNavigation(route);
    }

    /**
     * Reuses the destination view by its fixed id; only on first creation is the layout emptied
     * and the click listener attached.
     */
    private RouteDestinationView findOrCreateRouteDestinationView() {
        RouteDestinationView routeDestinationView = mRouteDestinationLayout.findViewById(ROUTE_DESTINATION_VIEW_ID);
        if (routeDestinationView == null) {
            routeDestinationView = new RouteDestinationView(mContext);
            routeDestinationView.setId(ROUTE_DESTINATION_VIEW_ID);
            routeDestinationView.setRouteOverviewDestinationControllerListener(new OverviewDestinationClickListener());
            mRouteDestinationLayout.removeAllViews();
            mRouteDestinationLayout.addView(routeDestinationView);
        }

        return routeDestinationView;
    }

    /**
     * The active index is the position of the current tab tag in TAB_TAG_ARRAY, the same index
     * used for routes and ribbon ids.
     */
    private int getActiveRouteIndex() {
        return RouteTabContentFactory.TAB_TAG_ARRAY.indexOf(mRouteSelectionView.getCurrentTabTag());
    }

    /**
     * Returns null when nothing is displayed; a single route is returned directly because the
     * single-route layout never builds tabs.
     */
    private Route getCurrentlySelectedRoute() {
        if (mRoutesCurrentlyDisplayed == null) {
            return null;
        }

        if (mRoutesCurrentlyDisplayed.size() == 1) {
            return mRoutesCurrentlyDisplayed.get(0);
        }

        return mRoutesCurrentlyDisplayed.get(getActiveRouteIndex());
    }

    private OverviewNarrativeFragment getOverviewNarrativeFragment() {
        return (OverviewNarrativeFragment) mFragmentManager.findFragmentByTag(NARRATIVE_FRAGMENT_TAG);
    }

    private boolean hasOverviewNarrativeFragment() {
        return getOverviewNarrativeFragment() != null;
    }

    /**
     * Used when fetching fails or is cancelled: it drops the request, closes the loading dialog
     * and leaves the overview entirely.
     */
    private void handleFetchRouteCanceled() {
        EventPublicationService.publish(AceEventAction.ROUTE_OVERVIEW_LOAD_ROUTE_CANCELED);
        mInProgressRouteRequest = null;
        dismissLoadingDialog();
        exitRouteOverview();
    }

    /**
     * Drops the request and dialog but, unlike the fetch case, leaves the overview open.
     */
    private void handleStartNavCanceled() {
        EventPublicationService.publish(AceEventAction.ROUTE_OVERVIEW_LOAD_ROUTE_CANCELED);
        mInProgressRouteRequest = null;
        dismissLoadingDialog();
    }

    private void hideListView() {
        if (hasOverviewNarrativeFragment()) {
            removeOverviewNarrativeFragment();
        }
    }

    /**
     * Clears the remembered choice and sets the toggle to unchecked so the button matches the
     * hidden list.
     */
    private void hideListViewAndUpdateButton() {
        mUserChoseListView = false;
        hideListView();
        setListToggleButtonState(false);
    }

    /**
     * Uses the exact point when present, else the display point. Example: a fix 40 m from the
     * start counts as at the start for driving (under 65) but not for walking (not under 10). With
     * no last known fix or no start point it returns false, so the start-point dialog is shown.
     */
    private boolean isKnownToBeAtStartingLocation(RoutePoints.NormalizedWaypoint normalizedWaypoint, RouteOptions options) {
        boolean atStartLoc = false;
        Location lastKnownLocation = mLocationService.getLastKnownLocation();
        if (lastKnownLocation != null) {
            LatLng startLatLng = normalizedWaypoint.getExactLatLng() != null ? normalizedWaypoint.getExactLatLng() : normalizedWaypoint.getDisplayLatLng();
            boolean isWalkingTrip = options.getType() == RouteOptions.RouteType.PEDESTRIAN;
            int maxDistanceFromStart = isWalkingTrip ? MAX_DISTANCE_FROM_START_FOR_WALKING_METERS : MAX_DISTANCE_FROM_START_FOR_DRIVING_METERS;
            atStartLoc = startLatLng != null && GeoUtil.distanceTo(lastKnownLocation, startLatLng) < maxDistanceFromStart;
        }

        return atStartLoc;
    }

    /**
     * Builds a replacement destination view from the existing one after a configuration change and
     * puts it back under the same id; nothing happens if the view was never created.
     */
    private void reInflateRouteDestinationView() {
        RouteDestinationView existing = mRouteDestinationLayout.findViewById(ROUTE_DESTINATION_VIEW_ID);
        if (existing != null) {
            RouteDestinationView routeDestinationView = new RouteDestinationView(existing);
            routeDestinationView.setId(ROUTE_DESTINATION_VIEW_ID);
            mRouteDestinationLayout.removeAllViews();
            mRouteDestinationLayout.addView(routeDestinationView);
        }
    }

    /**
     * Copies the normalized stops and overwrites the first with a current-location placeholder: A,
     * B, C becomes Here, B, C.
     */
    private RoutePoints nonNormalizedPointsHereToNext(Route route) {
        List<RoutePoints.Waypoint> waypoints = new ArrayList<>(route.getNormalizedStops().getWaypoints());
        waypoints.set(0, new RoutePoints.CurrentLocationPlaceholder());
        return RoutePoints.of(waypoints);
    }

    /**
     * Copies the normalized stops and inserts a current-location placeholder before them: A, B
     * becomes Here, A, B.
     */
    private RoutePoints nonNormalizedPointsHereToStart(Route route) {
        List<RoutePoints.Waypoint> waypoints = new ArrayList<>(route.getNormalizedStops().getWaypoints());
        waypoints.add(0, new RoutePoints.CurrentLocationPlaceholder());
        return RoutePoints.of(waypoints);
    }

    /**
     * Logs the start click with the 1-based route position, the route count and whether the
     * non-specific address warning was shown.
     */
    private void recordStartClicked(int routeIndex, int totalRouteCount) {
        RouteOverviewTrackingHelper.logUserClickedNavigationStartButton(routeIndex, totalRouteCount, mNonspecificAddressWarningDisplayer.didDisplayNonspecificAddressWarning());
    }

    /**
     * Finds the list toggle in whichever container is visible, checking the tabs first; if neither
     * is visible nothing changes. The state is set without firing the toggle's action, so no click
     * handler runs again.
     */
    private void setListToggleButtonState(boolean checked) {
        View routeOptionsView = null;
        if (mRouteSelectionView.getVisibility() == View.VISIBLE) {
            routeOptionsView = mRouteSelectionView.getCurrentView();
        } else if (mRouteSummaryLayout.getVisibility() == View.VISIBLE) {
            routeOptionsView = mRouteSummaryLayout;
        }
        if (routeOptionsView != null) {
            AceToggleableTextView listToggle = routeOptionsView.findViewById(R.id.route_summary_toggle_list_button);
            listToggle.setActiveWithoutAction(checked);
        }
    }

    private void showCommonOverviewUi(List<Route> routes) {
        mNavigationContainer.setVisibility(View.VISIBLE);
        // The destination and stop count come from the first route, since all displayed routes
        // come from one request.
        List<RoutePoints.Waypoint> routeStops = routes.get(0).getNormalizedStops().getWaypoints();
        int numStops = routeStops.size();
        Address toAddress = WaypointCreationUtil.extractAddress(routeStops.get(numStops - 1));
        // Passes the stop count minus one, which updateDestinationView reduces again: 4 stops
        // gives 2 intermediate stops, 2 stops gives 0 and the address's secondary line.
        updateDestinationView(toAddress, numStops - 1);
        mRouteDestinationLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Confirming opens the device location settings; cancelling or dismissing does nothing, so the
     * user stays in the overview.
     */
    private void showEnableGpsPrompt() {
        mDialogHelper.cancelConfirmDialog(
                R.string.gps_disabled_title,
                R.string.gps_disabled_message)
                .confirmText(R.string.enable_gps)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserConfirm() {
                        mAppSettingsLauncher.showDeviceLocationSettings();
                    }

                    @Override
                    public void onUserCancel() {
                    }

                    @Override
                    public void onUserDismiss() {
                    }
                });
        EventPublicationService.publish(AceEventAction.START_NAVIGATION_GPS_DISABLED_MESSAGE_SHOWN);
    }

    /**
     * Adds the list fragment on first use, otherwise swaps the maneuvers shown in the existing
     * one.
     */
    private void showListView(Route route) {
        if (!hasOverviewNarrativeFragment()) {
            addOverviewNarrativeFragment(route.getManeuvers());
        } else {
            getOverviewNarrativeFragment().setManeuvers(route.getManeuvers());
        }
    }

    private void showListViewAndUpdateButton() {
        mUserChoseListView = true;
        // Needs a displayed route; requireNonNull throws if the overview was cleared.
        showListView(requireNonNull(getCurrentlySelectedRoute()));
        setListToggleButtonState(true);
    }

    private void showLoadingDialog(int messageResId, LoadingDialog.CancelListener listener) {
        // Any earlier loading dialog is closed first, since only one tag is tracked.
        dismissLoadingDialog();
        mLoadingDialogTag = mDialogHelper.loadingDialog(messageResId).show(listener);
    }

    /**
     * The confirm button falls back to the directions list; cancel and dismiss leave everything as
     * it is.
     */
    private void showNoGpsHardwareDialog() {
        mDialogHelper.cancelConfirmDialog(
                R.string.no_gps_title,
                R.string.no_gps_message)
                .confirmText(R.string.no_gps_directions_list_button)
                .cancelText(R.string.no_gps_close_button)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserConfirm() {
                        showListViewAndUpdateButton();
                    }

                    @Override
                    public void onUserCancel() {
                    }

                    @Override
                    public void onUserDismiss() {
                    }
                });
        EventPublicationService.publish(new TrackingEvent(AceEventAction.START_NAVIGATION_NO_GPS_HARDWARE_MESSAGE_SHOWN));
    }

    private void showNonSpecificAddressEggoIfAppropriate(List<Route> routeList) {
        List<Address> routeStops = WaypointCreationUtil.extractAddresses(routeList.get(0).getNormalizedStops().getWaypoints());
        // Drops only the first stop, so the destination is checked too: for start, middle,
        // destination the check covers middle and destination.
        List<Address> intermediateAddresses = routeStops.subList(1, routeStops.size());

        List<Address> nonSpecificAddresses = AddressSpecificity.getAllNonSpecificAddresses(intermediateAddresses);
        if (nonSpecificAddresses.size() > 0) {
            // The warning gets the total stop count, the count of non-specific stops, and a
            // callback that goes back to editing the route.
            mNonspecificAddressWarningDisplayer.displayNonspecificAddressWarning(
                    routeStops.size(),
                    nonSpecificAddresses.size(),
                    new InexactEggoClickCallback(routeList));
        }
    }

    /**
     * Logs the error, picks the text, then offers a retry for every reason except a known route
     * problem, which gets a plain message.
     */
    private void showRouteErrorDialog(RouteErrorReason failureReason, Runnable retryTask) {
        RouteOverviewTrackingHelper.logGetDirectionsErrorShown(failureReason);
        String errorText = getRouteRequestedErrorTextFromFailureReason(failureReason);

        if (shouldPresentRetry(failureReason)) {
            showRouteErrorRetryDialog(errorText, retryTask);
        } else {
            showRouteErrorMessageDialog(errorText);
        }
    }

    /**
     * Both closing paths treat the error as a cancelled fetch and leave the overview.
     */
    private void showRouteErrorMessageDialog(String errorText) {
        mDialogHelper.messageDialog(
                mContext.getResources().getString(R.string.route_failure_title),
                errorText)
                .symbol(R.string.sym_alert)
                .show(new DialogHelper.MessageDialogListener() {
                    @Override
                    public void onConfirm() {
                        handleFetchRouteCanceled();
                    }

                    @Override
                    public void onUserDismiss() {
                        handleFetchRouteCanceled();
                    }
                });
    }

    /**
     * Confirming reruns the fetch; cancel and dismiss leave the overview.
     */
    private void showRouteErrorRetryDialog(String errorText, final Runnable retry) {
        mDialogHelper.cancelConfirmDialog(
                mContext.getResources().getString(R.string.route_failure_title),
                errorText)
                .symbol(R.string.sym_alert)
                .confirmText(R.string.retry)
                .show(new DialogHelper.ConfirmationDialogListener() {

                    @Override
                    public void onUserConfirm() {
                        retry.run();
                    }

                    @Override
                    public void onUserCancel() {
                        handleFetchRouteCanceled();
                    }

                    @Override
                    public void onUserDismiss() {
                        handleFetchRouteCanceled();
                    }
                });
    }

    private void showStartNavErrorDialog(RouteErrorReason failureReason) {
    }

    /**
     * Sorts a copy by the route duration comparator, leaving the input collection untouched; this
     * order sets tab numbering and the first selected ribbon.
     */
    private List<Route> sortRoutes(Collection<Route> routes) {
        List<Route> sortedRoutes = new ArrayList<Route>(routes);
        Collections.sort(sortedRoutes, new Route.RouteDurationComparator());
        return sortedRoutes;
    }

    /**
     * Issues the directions request and wires its results into the overview. The second argument
     * is the inverse of autostart, and the failure count is passed only after a failure. Both
     * callbacks return early once the overview has been left, so late results cannot redraw a
     * closed screen.
     */
    private void tryToFetchRoute(final DirectionsManager.RouteRequestInfo routeRequestInfo, final boolean autostart, final AceEventData.RouteRequestSource requestSource) {
        RouteOverviewTrackingHelper.logSubmitRoute(WaypointCreationUtil.extractAddresses(routeRequestInfo.getOriginalStops().getWaypoints()), routeRequestInfo.getOptions().getType(), requestSource);
        Cancelable cancelable = mDirectionsManager.requestRoutes(routeRequestInfo, !autostart, mFailuresCounter > 0 ? mFailuresCounter : null, new DirectionsManager.RouteRequestCallback() {
            @Override
            public void onRoutesAvailable(Collection<Route> collection) {
                if (!mRouteOverviewShowing) {
                    return;
                }

                if (collection.isEmpty()) {
                    // An empty result is treated as impossible and throws rather than showing an
                    // empty chooser.
                    throw new RuntimeException("got no routes, can never happen");
                }

                mInProgressRouteRequest = null;
                mFailuresCounter = 0;
                dismissLoadingDialog();
                List<Route> routes = RouteOverviewDisplay.this.sortRoutes(collection);
                displayRouteOverview(routes);
                // Navigation starts by itself only when autostart was asked for and exactly one
                // route came back; with several routes the user picks a tab.
                if (autostart && collection.size() == 1) {
                    attemptToStartNav(CollectionUtils.extractSingleton(collection));
                }
            }

            @Override
            public void onRoutesError(RouteErrorReason failureReason) {
                if (!mRouteOverviewShowing) {
                    return;
                }

                mInProgressRouteRequest = null;
                // Incremented before the retry lambda can run, so the next request reports this
                // failure; two failures in a row make the third request pass 2.
                mFailuresCounter++;
                dismissLoadingDialog();
                // The retry keeps the same request info and autostart flag but reports
                // ERROR_MESSAGE_RETRY as its source.
                showRouteErrorDialog(failureReason, () -> tryToFetchRoute(routeRequestInfo, autostart, AceEventData.RouteRequestSource.ERROR_MESSAGE_RETRY));
            }
        });

        mInProgressRouteRequest = cancelable;
        // The loading dialog is shown only for a live request; cancelling the dialog cancels the
        // request and leaves the overview.
        if (mInProgressRouteRequest != null && !mInProgressRouteRequest.wasCanceled()) {
            showLoadingDialog(R.string.mapquestit_dialog_message, () -> {
                if (mInProgressRouteRequest != null) {
                    mInProgressRouteRequest.cancel();
                }

                handleFetchRouteCanceled();
            });
        }
    }

    /**
     * The count passed in is already one less than the stop count, so one more is taken off to get
     * the intermediate stops; zero intermediate stops shows the address's secondary line instead
     * of a stop count.
     */
    private void updateDestinationView(Address toAddress, int numStops) {
        int intermediateStops = numStops - 1;

        String title = AddressDisplayUtil.forResources(mContext.getResources()).getPrimaryStringInfoOnlyFormat(toAddress);

        String subtitle;
        if (intermediateStops > 0) {
            subtitle =
                    mContext.getResources().getQuantityString(R.plurals.nav_stops, intermediateStops, intermediateStops);
        } else {
            subtitle = (AddressDisplayUtil.getSecondaryStringInfoOnlyFormat(toAddress));
        }

        RouteDestinationView destinationView = findOrCreateRouteDestinationView();
        destinationView.setText(title, subtitle);
    }

    /**
     * After a tab change the new tab's toggle is set from whether the list fragment exists.
     */
    private void updateListMapToggleForSelectedTab() {
        boolean routeSelected = hasOverviewNarrativeFragment();
        setListToggleButtonState(routeSelected);
    }

    private void updateListViewIfShowing(Route route) {
        if (hasOverviewNarrativeFragment()) {
            getOverviewNarrativeFragment().setManeuvers(route.getManeuvers());
        }
    }

    public void close() {
        exitRouteOverview();
    }

    /**
     * Clears the normalizer and cancels any pending request, but leaves views, the showing flag
     * and stored routes as they are.
     */
    public void destroy() {
        mRouteLocationNormalizer.clear();
        if (mInProgressRouteRequest != null) {
            mInProgressRouteRequest.cancel();
        }
    }

    /**
     * Returns the unmodifiable list, or null when no overview is shown.
     */
    public List<Route> getRoutesCurrentlyDisplayed() {
        return mRoutesCurrentlyDisplayed;
    }

    /**
     * The first matching category wins, in the order shown; a reason reporting both offline and
     * server error gets the offline text.
     */
    public String getRouteRequestedErrorTextFromFailureReason(RouteErrorReason failureReason) {
        String errorText;
        if (failureReason.isInternalSdkError()) {
            errorText = mContext.getString(R.string.sdk_problem);
        } else if (failureReason.isOfflineError()) {
            errorText = mContext.getString(R.string.no_internet_try_again);
        } else if (failureReason.isKnownRouteProblem()) {
            errorText = mContext.getString(R.string.bad_route_service_error_message);
        } else if (failureReason.isServerError()) {
            errorText = mContext.getString(R.string.service_error_dialog_text_not_navigating);
        } else {
            errorText = mContext.getString(R.string.generic_route_service_error_message);
        }

        return errorText;
    }

    /**
     * Back acts in three steps: cancel a fetch in progress, else collapse the list on narrow
     * screens, else leave the overview.
     */
    public void handleBackPressed() {
        if (mInProgressRouteRequest != null) {
            mInProgressRouteRequest.cancel();
            //route is getting fetched, user pressed back on the loading dialog
            handleFetchRouteCanceled();
        } else if (!mOrientationUtil.displayInWideDeviceMode() && hasOverviewNarrativeFragment()) {
            //the list of directions is showing, collapse it
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_BACK_PRESSED));
            hideListViewAndUpdateButton();
        } else {
            //there is a route being displayed, and no directions list is showing
            EventPublicationService.publish(new TrackingEvent(AceEventAction.ROUTE_OVERVIEW_CLEAR_ROUTE_BACK_PRESSED));
            exitRouteOverview();
        }
    }

    public void handleManeuverSelected(int maneuverIndex) {
        EventPublicationService.publish(AceEventAction.ROUTE_OVERVIEW_DIRECTIONS_LIST_MANEUVER_CLICKED);
        // Zooms to the chosen maneuver's point on the selected route; the index must be valid for
        // that route's maneuver list.
        mMapController.zoomInOnPoint(requireNonNull(getCurrentlySelectedRoute()).getManeuvers().get(maneuverIndex).getPoint(), ZOOM_LEVEL_EXAMINE_MANEUVER);
        // On narrow screens the list covers the map, so it is closed to show the zoomed point.
        if (!mOrientationUtil.displayInWideDeviceMode()) {
            hideListViewAndUpdateButton();
        }
    }

    /**
     * The ribbon id's position is its tab index; unknown ids are ignored. Changing the tab fires
     * AltRouteTabChangeListener, which updates the ribbon selection.
     */
    public void handleRouteRibbonSelected(String routeId) {
        if (mOverviewRouteRibbonIds.contains(routeId)) {
            int indexOfRoute = mOverviewRouteRibbonIds.indexOf(routeId);
            mRouteSelectionView.setCurrentTab(indexOfRoute);
        }
    }

    /**
     * Re-creates the destination view for new resources, then restores the list: always in wide
     * mode, otherwise only if the user had chosen it.
     */
    public void onConfigurationChanged() {
        reInflateRouteDestinationView();
        Route currentRoute = getCurrentlySelectedRoute();
        if (currentRoute != null) {
            if (mOrientationUtil.displayInWideDeviceMode()) {
                showListView(currentRoute);
            } else {
                if (mUserChoseListView) {
                    showListView(currentRoute);
                } else {
                    hideListView();
                }
            }
        }
    }

    public boolean routeOverviewDisplayed() {
        return mRouteOverviewShowing;
    }

    public boolean routeOverviewListDisplayed() {
        return hasOverviewNarrativeFragment();
    }

    /**
     * Entry point for a new overview. Clearing the old overview and setting the flag happen inside
     * the normalizer's callback, so the earlier overview stays until normalized points arrive. The
     * request carries both the points as given and their normalized form.
     */
    public void startRouteOverviewProcess(final RoutePoints routePoints, final RouteOptions routeOptions, final boolean autostart, final AceEventData.RouteRequestSource requestSource) {
        ParamUtil.validateParamsNotNull(routePoints, routeOptions, requestSource);
        mRouteLocationNormalizer.start(routePoints, normalizedPoints -> {
            clearRouteOverviewDisplay();
            mRouteOverviewShowing = true;
            DirectionsManager.RouteRequestInfo routeRequestInfo = new DirectionsManager.RouteRequestInfo(routePoints, normalizedPoints, routeOptions);
            tryToFetchRoute(routeRequestInfo, autostart, requestSource);
        });
    }

    /**
     * Logs a list or map toggle with the first route's type and the 1-based active tab; it
     * requires routes to be displayed.
     */
    public void trackNarrativeListToggle(AceEventData.DirectionsViewType listViewType) {
        RouteOverviewTrackingHelper.logOverviewDirectionsListToggledByUser(
                requireNonNull(mRoutesCurrentlyDisplayed).get(0).getOptions().getType(),
                getActiveRouteIndex() + 1,
                listViewType);
    }

    private void attemptToStartNav(Route route) {
        // Every start request goes through the prerequisite chain before navigation begins.
        checkForPrerequisitesAndStartNavigation(route);
    }

    private void displayRouteMarkers(final List<Route> routes) {
        // Markers come from the first route only, since the routes share their stops.
        Route route = routes.get(0);
        mMarkerController.addRouteMarkers(route);
    }

    private void prepareToStartNavigating(Route route) {
        exitToStartNav(route);
    }

    private void removeOverviewNarrativeFragment() {
        // Removal also uses commitAllowingStateLoss, matching the add, so it does not throw after
        // state is saved.
        mFragmentManager.beginTransaction().remove(getOverviewNarrativeFragment()).commitAllowingStateLoss();
    }

    private boolean shouldPresentRetry(RouteErrorReason reason) {
        // Known route problems get no retry because asking again would not change the route.
        return !reason.isKnownRouteProblem();
    }

    /**
     * allows callbacks from some actions taken here to various UI items within the client
     */
    public interface RouteOverviewCallback {
        /**
         * Called after routes, ribbons and markers are shown, at the end of displayRouteOverview.
         */
        void onChooserActuallyDisplayed();
        /**
         * Called after the display is cleared when the user leaves the overview or fetching fails.
         */
        void onExitOverview();
        /**
         * Called with the chosen route once every start check has passed and the overview is
         * cleared.
         */
        void onStartNavigation(Route route);
        /**
         * Called with the stops and options of the first displayed route so they can be edited.
         */
        void onEditRoute(RoutePoints routePoints, RouteOptions routeOptions);
    }

    /**
     * Handles tab switches in the multi-route layout. It requires both routes and ribbon ids,
     * takes the route at the active index from the tab factory, logs the 1-based position,
     * animates the change, refreshes the list and toggle, and selects the matching ribbon.
     */
    private class AltRouteTabChangeListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String s) {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("tab changed but no routes currently displayed");
            }

            if (mOverviewRouteRibbonIds == null) {
                throw new IllegalStateException("Changed tab but never displayed routes from before");
            }
            Route route = requireNonNull(mTabFactory).getRoute(getActiveRouteIndex());
            RouteOverviewTrackingHelper.logAlternateRouteViewed(getActiveRouteIndex() + 1, mRoutesCurrentlyDisplayed.size());
            if (mTabContentAnimator != null) {
                mTabContentAnimator.animateNewTab(mRouteSelectionView.getCurrentView(), mRouteSelectionView.getCurrentTab());
            }
            updateListViewIfShowing(route);
            updateListMapToggleForSelectedTab();
            mRouteRibbonDisplayer.updatedRouteRibbonSelected(mOverviewRouteRibbonIds.get(getActiveRouteIndex()));
        }
    }

    /**
     * Holds the routes present when the warning was shown and sends them to editing when the user
     * chooses to search again.
     */
    private class InexactEggoClickCallback implements NonspecificAddressWarningDisplayer.SearchAgainCallback {

        private final List<Route> mRoutes;

        public InexactEggoClickCallback(List<Route> routes) {
            mRoutes = routes;
        }

        @Override
        public void onSearchAgain() {
            exitToEditRoute(mRoutes);
        }
    }

    /**
     * Handlers for the single-route summary card, which always reports position 1 of 1.
     */
    private class SingleRouteClickHandler implements RouteSummaryView.RouteSummaryControlListener {
        @Override
        public void onStartNavigationClick() {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("clicked start nav but no routes currently displayed");
            }

            recordStartClicked(1, 1);
            Route route = mRoutesCurrentlyDisplayed.get(0);
            attemptToStartNav(route);
        }

        @Override
        public void onViewListClick() {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("clicked list view but no routes currently displayed");
            }

            trackNarrativeListToggle(AceEventData.DirectionsViewType.LIST);
            // Recording the choice lets a later configuration change keep the list open on narrow
            // screens.
            mUserChoseListView = true;
            showListView(mRoutesCurrentlyDisplayed.get(0));
        }

        @Override
        public void onViewMapClick() {
            trackNarrativeListToggle(AceEventData.DirectionsViewType.MAP);
            mUserChoseListView = false;
            hideListView();
        }
    }

    /**
     * Handlers for tab content in the multi-route layout; routeIndex is 0-based, so one is added
     * before logging.
     */
    private class TabComponentClickHandler implements RouteTabContentFactory.RouteControlListener {
        @Override
        public void hideManeuverList(int routeIndex) {
            trackNarrativeListToggle(AceEventData.DirectionsViewType.MAP);
            mUserChoseListView = false;
            hideListView();
        }

        @Override
        public void showManeuverList(Route route, int routeIndex) {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("clicked show list but no routes currently displayed");
            }

            trackNarrativeListToggle(AceEventData.DirectionsViewType.LIST);
            mUserChoseListView = true;
            showListView(route);
        }

        @Override
        public void startNavigation(Route route, int routeIndex) {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("clicked start nav but no routes currently displayed");
            }

            recordStartClicked(routeIndex + 1, mRoutesCurrentlyDisplayed.size());
            attemptToStartNav(route);
        }
    }

    /**
     * Handles the destination bar: cancel leaves the overview, edit returns the displayed routes'
     * stops for editing.
     */
    private class OverviewDestinationClickListener implements RouteDestinationView.RouteOverviewDestinationControllerListener {

        @Override
        public void onCancelRouteClick() {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.ROUTE_OVERVIEW_CLEAR_ROUTE_CLICKED));
            exitRouteOverview();
        }

        @Override
        public void onEditRouteClick() {
            if (mRoutesCurrentlyDisplayed == null) {
                throw new IllegalStateException("edit route clicked but no routes currently displayed");
            }

            EventPublicationService.publish(new TrackingEvent(AceEventAction.DIRECTIONS_EDIT_BUTTON));
            exitToEditRoute(mRoutesCurrentlyDisplayed);
        }
    }

    /**
     * Hooks for opening system settings from the GPS prompt and from the permission snackbar.
     */
    public interface AppSettingsLauncher {
        void showDeviceLocationSettings();
        void showAllowLocPermissionsPage();
    }

    /**
     * Map operations the overview needs for framing routes and for zooming to a maneuver.
     */
    public interface MapController {
        /**
         * move the map's center and zoom level to produce an overview for a collection of points
         */
        void moveMapToBestfitRoutePoints(final Collection<LatLng> routePoints);

        /**
         * do a combination of panning the map to point and zooming to zoomLevel
         */
        void zoomInOnPoint(final LatLng point, final float zoomLevel);
    }
}
