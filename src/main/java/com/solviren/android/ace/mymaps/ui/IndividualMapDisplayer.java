package com.solviren.android.ace.mymaps.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.solviren.android.ace.R;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapBestfitPaddingCalculator;
import com.solviren.android.ace.mapcontrol.PaddingUtil;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.mymaps.details.MyMapDetails;
import com.solviren.android.ace.mymaps.details.MyMapDetailsRetriever;
import com.solviren.android.ace.mymaps.details.MyMapItem;
import com.solviren.android.ace.mymaps.details.MyMapPointItem;
import com.solviren.android.ace.mymaps.details.SharedMyMapUsernameRetriever;
import com.solviren.android.ace.navigation.display.RouteBestfitCalculator;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.dialog.LoadingDialog;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.MapMarkerController;
import com.solviren.android.maps.ribbon.RouteRibbonDisplayer;
import com.solviren.android.maps.ribbon.RouteRibbonInfo;
import com.solviren.android.maps.ribbon.RouteSegmentWithTrafficCondition;
import com.solviren.android.maps.ribbon.RouteTrafficCondition;
import com.solviren.android.navigation.Route;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

/**
 * This class manages displaying map items for an MyMaps individual map, including route ribbons and poi markers.
 */
public class IndividualMapDisplayer {
    /**
     * Key for MyMaps points.
     */
    public static final String MY_MAPS_POINTS_KEY = "my_maps_points_keys";

    /**
     * Zoom used when the whole MyMap reduces to a single point.
     */
    private static final float MY_MAPS_POI_ZOOM_LEVEL = 16.0F;

    /**
     * Key for MyMaps routes.
     */
    private static final String MY_MAPS_ROUTES_KEY = "my_maps_routes_keys";

    /** This tag is used to identify list content fragment. */
    private static final String LIST_TAG = "list_tag";

    private CameraAndLocationMarkerManager mCameraManager;
    private FragmentManager mFragmentManager;
    private Resources mResources;
    private final MapBestfitPaddingCalculator mMapBestfitPaddingCalculator;
    private MapMarkerController mMapMarkerController;
    private MapManager mMapManager;
    private Helper mHelper;
    private MyMapDetailsRetriever mMyMapDetailsRetriever;
    private SharedMyMapUsernameRetriever mSharedMyMapUsernameRetriever;
    private Callbacks mCallbacks;
    private DialogHelper mDialogHelper;

    private MyMapsTopContentView mMyMapsTopContentView;

    private Collection<LatLng> mPointLatLngs;

    private Map<String, Collection<LatLng>> mBoundingBoxesForRoutes;
    private MyMapDetails mMyMapDetails;

    /**
     * Resource id of the container that the list fragment is added to.
     */
    private int mSubNavigationContainId;
    private boolean mIsLandscapeOrWideDevice;

    /** This should only be true if list is showing because of manual toggle. */
    private boolean mListSelected;

    private boolean mMyMapShowing;
    /** True until showing the MyMap has been canceled or has failed, or until the MyMap is closed. */
    private boolean mIndividualMapDisplayerActive;
    /** Only used if mIndividualMapDisplayerActive is true. */
    private String mLoadingDialogTag;

    /**
     * Simple constructor.
     */
    public IndividualMapDisplayer(DialogHelper dialogHelper, ViewGroup mapContainer200Dp, int subNavigationContainId,
                                  boolean isLandscapeOrWideDevice, Callbacks callbacks,
                                  FragmentManager fragmentManager, Helper helper,
                                  Resources resources, MapBestfitPaddingCalculator mapBestfitPaddingCalculator,
                                  MapMarkerController mapMarkerController, MapManager mapManager,
                                  MyMapDetailsRetriever myMapDetailsRetriever,
                                  SharedMyMapUsernameRetriever sharedMyMapUsernameRetriever) {
        // The camera manager is not among these; it is supplied later by attachCameraManager, and
        // public methods check for null.
        ParamUtil.validateParamsNotNull(dialogHelper, mapContainer200Dp, callbacks, fragmentManager, helper, resources,
                              mapBestfitPaddingCalculator, mapMarkerController, mapManager,
                              myMapDetailsRetriever, sharedMyMapUsernameRetriever);

        mDialogHelper = dialogHelper;
        mIsLandscapeOrWideDevice = isLandscapeOrWideDevice;
        mMyMapDetailsRetriever = myMapDetailsRetriever;
        mSharedMyMapUsernameRetriever = sharedMyMapUsernameRetriever;
        mCallbacks = callbacks;

        mMyMapsTopContentView = (MyMapsTopContentView) mapContainer200Dp.findViewById(R.id.my_maps_top_content_container);
        mMyMapsTopContentView.setCallbacks(new MyMapsTopContentView.Callbacks() {
            @Override
            public void onToolbarBackClicked() {
                clearIndividualMap();
                EventPublicationService
                        .publish(new TrackingEvent.Builder(AceEventAction.INDIVIDUAL_MYMAP_CLOSED).data(
                                AceEventData.AceEventParam.CLOSE_METHOD,
                                AceEventData.CloseMethodType.UP_BUTTON));
            }

            @Override
            public void onToolbarCloseClicked() {
                clearIndividualMap();
                EventPublicationService
                        .publish(new TrackingEvent.Builder(AceEventAction.INDIVIDUAL_MYMAP_CLOSED).data(
                                AceEventData.AceEventParam.CLOSE_METHOD,
                                AceEventData.CloseMethodType.CLOSE_BUTTON));
            }

            @Override
            public void onViewTypeButtonToggled(boolean shouldShowList) {
                // The infobar is closed before the list opens, because in portrait
                // updateListAndToggleStatusForConfiguration shows the list only when the infobar
                // is closed.
                if (shouldShowList) {
                    mListSelected = true;
                    mHelper.closeInfobarIfOpen();
                    showListFragment();
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.MYMAP_SHOW_LISTVIEW_SELECTED));
                } else {
                    mListSelected = false;
                    removeListFragment();
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.MYMAP_SHOW_MAPVIEW_SELECTED));
                }
            }
        });

        mSubNavigationContainId = subNavigationContainId;
        mFragmentManager = fragmentManager;
        mResources = resources;
        mMapBestfitPaddingCalculator = mapBestfitPaddingCalculator;
        mHelper = helper;
        mMapMarkerController = mapMarkerController;
        mMapManager = mapManager;
    }

    /* Map data display */

    private void addMarkersForPoints() {
        // Replaced with a fresh list on every show, so points from a previously shown MyMap are
        // not carried over.
        mPointLatLngs = new ArrayList<>();
        List<MyMapPointItem> pointItems = new ArrayList<>();
        for (MyMapItem item : mMyMapDetails.getMyMapItems()) {
            if (item instanceof MyMapPointItem) {
                MyMapPointItem pointItem = (MyMapPointItem) item;
                pointItems.add(pointItem);
                mPointLatLngs.add(pointItem.getPoint().getDisplayGeoPoint());
            }
        }
        // display all point items as unselected
        MarkerDisplayUtil.displayMyMapPointItemMarkers(pointItems, mMapMarkerController);
    }

    /**
     * Rebuilds mBoundingBoxesForRoutes from scratch, so it must run before fitMapToContents and
     * getBestFitPadding, which read it.
     */
    private void addStuffForRoutes(Map<String, Route> routeIdToObjectMap) {
        mBoundingBoxesForRoutes = new HashMap<>();
        List<RouteRibbonInfo> ribbonInfos = new ArrayList<>();

        for (Map.Entry<String, Route> entry : routeIdToObjectMap.entrySet()) {
            // Routes with no shape points get no ribbon but still get their bounding points and
            // stop markers.
            if (entry.getValue().hasShapePoints()) {
                RouteSegmentWithTrafficCondition routeSegmentWithTraffic =
                        new RouteSegmentWithTrafficCondition(entry.getValue().getShapePoints(),
                                                             RouteTrafficCondition.TRAFFIC_UNKNOWN);
                RouteRibbonInfo ribbonInfo =
                        new RouteRibbonInfo(Collections.singletonList(routeSegmentWithTraffic),
                                            RouteRibbonDisplayer.RouteType.DRIVING);
                ribbonInfos.add(ribbonInfo);
            }

            // add the necessary bounding box info for best fit use by this identifier also
            mBoundingBoxesForRoutes.put(entry.getKey(), RouteBestfitCalculator.computeBestFitPointsForRoute(entry.getValue()));

            MarkerDisplayUtil.displayMyMapRouteItemMarkers(entry.getKey(), entry.getValue().getNormalizedStops(), mMapMarkerController);
        }

        // display all route ribbons as unselected
        if (!ribbonInfos.isEmpty()) {
            // -1 keeps the ribbons at the default z-index
            mMapManager.getRouteRibbonDisplayer().showRouteRibbons(ribbonInfos, -1);
        }
    }

    private void fitMapToContents() {
        mHelper.beforeMoveMap();
        // Starts from a copy so that adding route points never changes mPointLatLngs, which
        // getBestFitPadding later reads to decide on pin padding.
        final Collection<LatLng> boundingBoxPoints = new ArrayList<>(mPointLatLngs);
        for (Collection<LatLng> latLngs : mBoundingBoxesForRoutes.values()) {
            boundingBoxPoints.addAll(latLngs);
        }
        // Posted to the view's message queue so the camera moves only after the pending layout
        // pass; the point list is copied first so later changes to the fields do not affect this
        // run.
        mMyMapsTopContentView.post(new Runnable() {
            @Override
            public void run() {
                // Two or more points give a bounding box to fit. A single point has no extent, so
                // it is centered at the fixed POI zoom instead. With no points at all the camera
                // is left where it is.
                if (boundingBoxPoints.size() > 1) {
                    mCameraManager.animateBestFitNorthUp(new ArrayList<>(boundingBoxPoints),
                                                         getBestFitPadding(),
                                                         false,
                                                         null);
                } else if (boundingBoxPoints.size() == 1) {
                    mCameraManager.setCenterAndZoom(new LatLng(CollectionUtils.extractSingleton(boundingBoxPoints)),
                                                    MY_MAPS_POI_ZOOM_LEVEL, null);
                }
            }
        });
    }

    private int[] getBestFitPadding() {
        int[] padding = new int[]{0, 0, 0, 0};

        // Padding is added per content type. Points add the unselected-pin padding, and routes add
        // the selected-pin padding, which also covers the marker drawn on selection.
        if (!mPointLatLngs.isEmpty()) {
            padding = PaddingUtil.combinePadding(padding,
                                                 mMapBestfitPaddingCalculator.getUnselectedPinDisplayPadding());
        }

        // values() of an empty map is empty, so this is true once at least one route was loaded.
        if (!mBoundingBoxesForRoutes.values().isEmpty()) {
            padding = PaddingUtil.combinePadding(padding,
                                                 mMapBestfitPaddingCalculator.getSelectedPinDisplayPadding());
        }

        return padding;
    }

    /* utility methods */

    private void hideLoadingDialog() {
        // A null tag means no loading dialog is open, so a second call, or a call after cancel,
        // does nothing.
        if (mLoadingDialogTag != null) {
            mDialogHelper.dismissDialog(mLoadingDialogTag);
            mLoadingDialogTag = null;
        }
    }

    private void reallyShowMyMap(MyMapDetails myMapDetails,
                                 Map<String, Route> routeIdToObjectMap,
                                 boolean sharedMyMap) {
        // The dialog is dismissed first, since its tag is cleared here and a cancel after this
        // point would no longer apply.
        hideLoadingDialog();

        mMyMapShowing = true;
        mMyMapDetails = myMapDetails;

        // Markers and ribbons must be added and both point and route collections filled before
        // fitMapToContents, which reads them both.
        addMarkersForPoints();
        addStuffForRoutes(routeIdToObjectMap);
        fitMapToContents();

        // set the title and notes
        mMyMapsTopContentView.setTitle(mMyMapDetails.hasTitle() ? mMyMapDetails.getTitle() : mMyMapsTopContentView.getResources().getString(
                R.string.my_maps_default_title));
        if (mMyMapDetails.hasNotes()) {
            mMyMapsTopContentView.showNotes(mMyMapDetails.getNotes());
        } else {
            mMyMapsTopContentView.hideNotes();
        }

        // add author and date IF it's a shared MyMap
        if (mMyMapDetails.hasAuthor() && mMyMapDetails.hasLastUpdatedDate() && sharedMyMap) {
            mMyMapsTopContentView.showAuthorAndDateLayout();
            mMyMapsTopContentView.showLastUpdatedDate(mMyMapDetails.getLastUpdatedDate());
            fetchUserNameByIdAndDisplay(mMyMapDetails.getAuthorUserId());
        }

        // Runs after mMyMapDetails is set, because showListFragment builds the list from its
        // items.
        updateListAndToggleStatusForConfiguration();
        mMyMapsTopContentView.setVisibility(View.VISIBLE);
        mCallbacks.onIndividualMapActuallyShown();
    }

    private void removeListFragment() {
        // The fragment is found by LIST_TAG, so at most one list fragment is expected.
        if (hasMyMapDetailsFragment()) {
            mFragmentManager
                    .beginTransaction()
                    .remove(getMyMapDetailsFragment())
                    .commit();
            // The toggle is checked when the map is showing, which is why removal sets it to true
            // and showing sets it to false.
            mMyMapsTopContentView.setListToggleButtonChecked(true);
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "bad state: attempted to remove MyMapDetailsFragment, but it is not showing."));
        }
    }

    private void removeStuffOnMap() {
        mMapManager.getRouteRibbonDisplayer().removeAllRouteRibbons();
        MarkerDisplayUtil.removeAllMyMapMarkers(mMapMarkerController);
    }

    private void showListFragment() {
        // add list view of my maps items
        if (!hasMyMapDetailsFragment()) {
            MyMapDetailsFragment fragment = MyMapDetailsFragment.newInstance(mMyMapDetails.getMyMapItems());
            mFragmentManager
                    .beginTransaction()
                    .add(mSubNavigationContainId, fragment, LIST_TAG)
                    .commit();
            mMyMapsTopContentView.setListToggleButtonChecked(false);
        } else {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "bad state: attempted to show MyMapDetailsFragment, but it is already showing."));
        }
    }

    private void updateListAndToggleStatusForConfiguration() {
        // Wide layouts always show the list and hide the toggle. Narrow layouts show it only if
        // the user chose it and the infobar is closed.
        if (mIsLandscapeOrWideDevice) {
            mMyMapsTopContentView.hideListToggleButton();
            showListFragment();
        } else {
            // If the list is not shown, removeListFragment logs an error when no fragment is
            // present.
            if (mListSelected && mHelper.isInfobarClosed()) {
                showListFragment();
            } else {
                removeListFragment();
            }
            // when the list is not showing set list button to selected
            mMyMapsTopContentView.showListToggleButtonInMode(!mListSelected);
        }
    }

    /* Public methods */

    /**
     * Attaches the {@link CameraAndLocationMarkerManager} to this displayer.
     */
    public void attachCameraManager(CameraAndLocationMarkerManager cameraManager) {
        ParamUtil.validateParamsNotNull(cameraManager);
        mCameraManager = cameraManager;
    }

    /**
     * Cleanup activity for displaying the MyMap. Stuff shared by close button and back button behavior.
     */
    public void clearIndividualMap() {
        hideLoadingDialog();
        // This is guarded because removeListFragment logs an error when no fragment exists.
        if (hasMyMapDetailsFragment()) {
            removeListFragment();
        }
        removeStuffOnMap();
        mMyMapsTopContentView.clearAuthorAndDateLayout();
        mMyMapsTopContentView.setVisibility(View.GONE);

        // stop listening for my maps user name responses
        mSharedMyMapUsernameRetriever.cancelAnyInProgress();

        // All three flags are reset, so a later tryToShowMyMap is accepted and starts with the map
        // view.
        mIndividualMapDisplayerActive = false;
        mMyMapShowing = false;
        mListSelected = false;

        mCallbacks.onIndividualMapClosed();
    }

    /**
     * Common back button implementation to be called from Activity-specific implementation.
     */
    public void handleBackPressed() {
        if (!mMyMapShowing) {
            ErrorConditionLogger
                    .logException(new ErrorLoggingException("bad state: Pressed back on MyMap, but mMyMapShowing is false"));
        } else {
            // In portrait, back closes a manually opened list first; a second press closes the
            // MyMap.
            if (!mIsLandscapeOrWideDevice && mListSelected) {
                mListSelected = false;
                removeListFragment();
                mMyMapsTopContentView.showListToggleButtonInMode(true);
            } else {
                clearIndividualMap();
                EventPublicationService
                        .publish(new TrackingEvent.Builder(AceEventAction.INDIVIDUAL_MYMAP_CLOSED).data(
                                AceEventData.AceEventParam.CLOSE_METHOD,
                                AceEventData.CloseMethodType.BACK_BUTTON));
            }
        }
    }

    /**
     * Called when an item from the list is selected; updates the display.
     */
    public void handleItemSelected(MyMapItem item) {
        ParamUtil.validateParamNotNull(item);
        // Uses the camera manager below, so this returns early instead of failing if
        // attachCameraManager was never called.
        if (mCameraManager == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("bad state: item selected but we were not initialized"));
            return;
        }

        // In portrait the list covers the map, so it is closed even when the user opened it by
        // hand, and the map becomes visible for the move.
        if (!mIsLandscapeOrWideDevice) {
            // If in portrait we can just hide the list for this, even if it is set to manual
            mListSelected = false;
            removeListFragment();
            mMyMapsTopContentView.showListToggleButtonInMode(true);
        }

        mHelper.beforeMoveMap();
        if (item instanceof MyMapPointItem) {
            // Zoom 15 is one level wider than the zoom used when the whole map has a single point.
            mCameraManager.setCenterAndZoom(((MyMapPointItem) item).getPoint().getDisplayGeoPoint(),
                                            15, null);
            // set new selected item
            MarkerDisplayUtil.selectMyMapPointItem((MyMapPointItem) item, mMapMarkerController);
            EventPublicationService.publish(AceEventAction.MYMAP_POI_SELECTED);
        } else if (mBoundingBoxesForRoutes.containsKey(item.getId())) {
            int[] padding = mMapBestfitPaddingCalculator.getSelectedPinDisplayPadding();
            mCameraManager.animateBestFitNorthUp(new ArrayList<>(mBoundingBoxesForRoutes.get(item.getId())),
                                                 padding,
                                                 false, null);
            EventPublicationService.publish(AceEventAction.MYMAP_ROUTE_SELECTED);
        } else {
            throw new IllegalArgumentException("Unexpected MyMapItem: no bounding box for this item.");
        }
    }

    /**
     * Updates this for changes in landscape/wide/portrait.
     */
    public void onConfigurationChanged(boolean isLandscapeOrWideDevice) {
        mIsLandscapeOrWideDevice = isLandscapeOrWideDevice;
        // Before any MyMap is shown there are no details to build the list from, so only the flag
        // is stored.
        if (mMyMapShowing) {
            updateListAndToggleStatusForConfiguration();
        }
    }

    /**
     * Attempts to show the specified MyMap. Shows loading dialog while request is running. On failure shows another dialog.
     * Only one MyMap can be shown or loading at a time.
     *
     * @param isSharedMyMap {@code true} if it is a shared MyMap.
     */
    public void tryToShowMyMap(String username, String myMapId, final boolean isSharedMyMap) {
        ParamUtil.validateParamNotNull(myMapId);
        // attachCameraManager must be called first, because fitting the map to its contents needs
        // the camera manager.
        if (mCameraManager == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("bad state: Attempted to show MyMap, but we were not initialized"));
            return;
        } else if (mIndividualMapDisplayerActive) {
            ErrorConditionLogger.logException(new ErrorLoggingException(
                    "bad state: Attempted to show MyMap, but MyMap is already showing (or loading)."));
            return;
        }
        // Set before the request starts, so a second call while loading is rejected by the check
        // above.
        mIndividualMapDisplayerActive = true;
        mLoadingDialogTag = mDialogHelper
                .loadingDialog(mResources.getString(R.string.my_maps_retrieving_details_loading_message))
                .show(new LoadingDialog.CancelListener() {
                    @Override
                    public void onCanceled() {
                        // The user canceled the load. The active flag is reset so another MyMap
                        // can be requested, and the tag is nulled because the dialog is already
                        // gone.
                        mIndividualMapDisplayerActive = false;
                        mLoadingDialogTag = null;
                        mMyMapDetailsRetriever.cancelAnyInProgress();
                    }
                });

        mMyMapDetailsRetriever.requestMyMapDetails(username, myMapId, new MyMapDetailsRetriever.MyMapDetailsCallback() {
            @Override
            public void onFailure() {
                // Clearing the flag allows the user to retry after the error dialog is shown.
                mIndividualMapDisplayerActive = false;
                hideLoadingDialog();
                mDialogHelper.messageDialog(mResources.getString(R.string.my_maps_loading_error_title),
                                            mResources.getString(R.string.my_maps_loading_error_message))
                             .show();
                EventPublicationService.publish(new TrackingEvent(AceEventAction.INDIVIDUAL_MYMAP_ERROR_LOADING_SHOWN));
            }

            @Override
            public void onSuccess(MyMapDetails mapDetails, Map<String, Route> routeIdToObjectMap) {
                reallyShowMyMap(mapDetails, routeIdToObjectMap, isSharedMyMap);
                EventPublicationService.publish(new TrackingEvent(AceEventAction.INDIVIDUAL_MYMAP_SHOWN));
            }
        });
    }

    private void fetchUserNameByIdAndDisplay(String id) {
        mSharedMyMapUsernameRetriever.requestSharedMyMapAuthorName(id, new SharedMyMapUsernameRetriever.UserDetailsCallback() {

            @Override
            public void onFailure() {
                ErrorConditionLogger.logException(new ErrorLoggingException(
                        "Attempted to get userName for shared MyMap, but request to Accounts service failed."));
            }

            @Override
            public void onSuccess(String userName) {
                mMyMapsTopContentView.showAuthor(userName);
            }
        });

    }

    private MyMapDetailsFragment getMyMapDetailsFragment() {
        return (MyMapDetailsFragment) mFragmentManager.findFragmentByTag(LIST_TAG);
    }

    private boolean hasMyMapDetailsFragment() {
        return getMyMapDetailsFragment() != null;
    }

    /**
     * Call to know if we are supposed to be showing the list instead of the map primarily needed because the user can set
     * it to select a mode.
     *
     * @return {@code true} if we are supposed to be showing a list, {@code false} if it would make sense to show the map instead.
     */
    public boolean isDisplayingList() {
        // Wide layouts always show the list, so this is true there regardless of mListSelected.
        return mIsLandscapeOrWideDevice || mListSelected;
    }

    /**
     * Allows someone from the outside to check whether an individual map is showing or loading.
     *
     * @return {@code true} while a MyMap is loading or shown.
     */
    public boolean isIndividualMapShown() {
        // Also true while the details are still loading, not only once the map is shown.
        return mIndividualMapDisplayerActive;
    }

    /**
     * Communication from class to the outside of it.
     */
    public interface Callbacks {
        /**
         * Called once the MyMap is actually shown, after its details have loaded. It will not be called if loading is
         * canceled.
         */
        void onIndividualMapActuallyShown();

        /**
         * Called when the individual map is closed.
         */
        void onIndividualMapClosed();
    }

    /**
     * Communication from outside of class to the class.
     */
    public interface Helper {
        /**
         * Asks the outside class to close the infobar if it's open.
         */
        void closeInfobarIfOpen();

        /**
         * @return {@code true} if the infobar is closed, so the list can be shown.
         */
        boolean isInfobarClosed();

        /**
         * Called before the map is moved.
         */
        void beforeMoveMap();
    }
}
