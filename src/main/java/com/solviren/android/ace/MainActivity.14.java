package com.solviren.android.ace;
import android.content.Intent;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.intent.IntentHandlerFactory;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.mapcontrol.MapInfoHolder;
import com.solviren.android.ace.markers.MarkerDisplayUtil;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.FollowModeUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.IconAndThemeFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.directions.DirectionsFormFragment;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.maps.MapManager;
import com.solviren.android.maps.markers.Marker;
import java.util.Map;

public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener,
        InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController,
        AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {

    protected DrawerLayout mDrawerLayout;

    protected AceSlidingDrawer mSlidingDrawer;

    protected UtilityBeltView mUtilityBelt;

    protected InfoSheetView mInfoSheetView;

    private ResultListFragment mSearchResultsListFragment;

    private SearchBarFragment mSearchBarFragment;

    private App mApp;

    private OrientationUtil mOrientationUtil;

    private LayersManager mLayersManager;

    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;

    private MapManager mMapManager;

    private boolean mAutoExpandedInfosheetDetails;

    // #################################### PRIVATE METHODS ####################################

    private CameraAndLocationMarkerManager.FollowType determineFollowModeBehaviorForCurrentState() {
        return FollowModeUtil.determineFollowModeBehaviorForCurrentState(mApp.getNavigationManager(), mApp.getConfig());
    }

    private void removeDroppedPin() {
        MarkerDisplayUtil.removeDroppedPin(mMapManager.getMapMarkerController());
    }

    private void disableMainMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void disableTopBar() {
        findViewById(R.id.search_bar).setVisibility(View.GONE);
    }

    private void enableMainMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void enableTopBar() {
        findViewById(R.id.search_bar).setVisibility(View.VISIBLE);
    }

    private int getFollowingZoom() {
        return FollowModeUtil.getFollowingZoom(mApp.getNavigationManager());
    }

    private boolean hasSearchListFragment() {
        // A fragment that exists but is not visible does not count as shown.
        return mSearchResultsListFragment != null && mSearchResultsListFragment.isVisible();
    }

    private boolean hasSearchRfcFragment() {
        return mSearchBarFragment != null && mSearchBarFragment.isRfcFragmentShown();
    }

    private void initLayersManager() {
        mLayersManager.setOnToggleLayersListener(new LayersManager.OnToggleLayersListener() {
            @Override
            public void onToggleLayer(CategoryItem layer, boolean isSelected, int activeLayerCount) {
                mUtilityBelt.setLayerCount(activeLayerCount);
                // Order matters: the list is removed first when empty, so the following update
                // only touches a list that still has content.
                removeResultsListIfNoContent();
                updateResultsListIfVisible();
                updateAdCategories();
            }

            @Override
            public void onActiveLayerUpdated() {
                // Nulls leave the other search bar fields as they are; only the flag for whether
                // active layers have any results is updated.
                mSearchBarFragment.setState(null, null, null, mLayersManager.getResultsCountFromActiveLayers() > 0);
                mUtilityBelt.setLayerCount(mLayersManager.getActiveLayerCount());
                updateResultsListIfVisible();
            }
        });
    }

    private void initSlidingDrawer() {
        mSlidingDrawer.setStateChangedListener(new AceSlidingDrawer.OnAceSlidingDrawerStateListener() {

            // Null until the first onStateChanged while the map is available; compared against in
            // both callbacks to detect real transitions.
            private AceSlidingDrawer.AceSlidingDrawerState mLastState;

            private final double OFFSET_MODIFIER = 1.9;

            private int mOffsetPixels;

            private int mInfoSheetMapOverlapInPixels;

            {
                int infoBarHeightInPixels = (int) getResources().getDimension(R.dimen.info_bar_height);
                mOffsetPixels = (int) getResources().getDimension(R.dimen.utility_belt_button_height);
                // Height of the info bar minus the utility belt button height, i.e. how much of
                // the map the bar covers beyond the belt. Computed once when the listener is
                // created, from the resources at that moment.
                mInfoSheetMapOverlapInPixels = infoBarHeightInPixels - mOffsetPixels;
            }

            @Override
            public void onStateChangeStart(AceSlidingDrawer.AceSlidingDrawerState state, AceSlidingDrawer.StateChangeReason reason) {
                if (mMapManager.isMapAvailable()) {
                    Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                    // Only reacts to a fresh transition into BAR; repeated BAR notifications with
                    // mLastState already BAR do nothing, so the camera is not animated again.
                    if (selectedMarker != null && state != mLastState && state == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                        // Screen location can be null (the marker cannot be projected), so bail
                        // out before the three lookups below would dereference it.
                        if (mMapManager.getScreenLocation(selectedMarker.getLatLng()) == null) {
                            return;
                        }
                        int slidingDrawerTopInPixels = (int) mMapManager.getScreenLocation(selectedMarker.getLatLng()).y;
                        int finalXPixels = (int) mMapManager.getScreenLocation(selectedMarker.getLatLng()).x;
                        double fullMapHeightInPixels = mMapManager.getMapViewHeight();
                        double mapTopInPixels = fullMapHeightInPixels - mInfoSheetMapOverlapInPixels;
                        // Only recenters when the marker's screen y lies below the top edge of the
                        // info bar's overlap; a marker already above it leaves the camera
                        // untouched.
                        if (mapTopInPixels < slidingDrawerTopInPixels) {
                            double ratio = mapTopInPixels / fullMapHeightInPixels;
                            // Shift the marker up so it stays visible above the info bar
                            int finalYPixels = slidingDrawerTopInPixels - (int) (mOffsetPixels * ratio - mOffsetPixels / OFFSET_MODIFIER) * 10;
                            final LatLng latLngAboveInfoBar = mMapManager.getScreenLatLng(finalXPixels, finalYPixels);
                            mCameraAndLocationMarkerManager.animateToCenter(latLngAboveInfoBar, null);
                        }
                    }
                }
            }

            @Override
            public void onStateChanged(AceSlidingDrawer.AceSlidingDrawerState state, AceSlidingDrawer.StateChangeReason reason) {
                if (mMapManager.isMapAvailable()) {
                    Marker selectedMarker = mMapManager.getMapMarkerController().getSelectedMarker();
                    if (state == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
                        mInfoSheetView.hideDetailsLink();
                        if (selectedMarker != null) {
                            requestDetailsFromMarker(selectedMarker);
                            // In wide device mode the sheet does not lock the map, so the map
                            // stays interactive beside it.
                            if (!mOrientationUtil.displayInWideDeviceMode()) {
                                lockMap();
                            }
                            // Featured POIs are not logged on open, and on returning to BAR the
                            // map is not unlocked for them.
                            if (!isFeaturedPoi(selectedMarker)) {
                                logDrawerOpen(selectedMarker, reason);
                            }
                        }
                    } else if (state != mLastState && state == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                        mInfoSheetView.showDetailsLink();
                        if (selectedMarker != null && !isFeaturedPoi(selectedMarker)) {
                            unlockMap(false);
                        }
                    } else if (state == AceSlidingDrawer.AceSlidingDrawerState.CLOSED) {
                        ensureLandscapeStateCorrect(false, false);
                        unlockMap(false);
                        mMapManager.getMapMarkerController().deselectSelectedMarker();
                        EventPublicationService.publish(new TrackingEvent(AceEventAction.POI_INFOSHEET_CLOSED));
                        mAutoExpandedInfosheetDetails = false;
                    }
                    // Recorded only when the map is available, so state changes seen while it is
                    // unavailable do not update the comparison used for BAR transitions.
                    mLastState = state;
                }
            }
        });
    }

    private boolean isNavigating() {
        return mApp.getNavigationManager().isNavigating();
    }

    private boolean hasAboutLegalFragment() {
        return getAboutLegalFragment() != null;
    }

    private boolean hasSettingsFragment() {
        return getSettingsFragment() != null;
    }

    private boolean hasDebugFeatureOverridesFragment() {
        return getDebugFeatureOverridesFragment() != null;
    }

    private boolean isSupportedIntent(Intent intent) {
        // A null intent counts as unsupported rather than being passed to the factory.
        return intent != null && IntentHandlerFactory.isSupported(intent);
    }

    private AboutLegalFragment getAboutLegalFragment() {
        return (AboutLegalFragment) getSupportFragmentManager().j0("about_legal_fragment_tag");
    }

    private SettingsFragment getSettingsFragment() {
        return (SettingsFragment) getSupportFragmentManager().j0("settings_fragment_tag");
    }

    private DebugFeatureOverridesFragment getDebugFeatureOverridesFragment() {
        return (DebugFeatureOverridesFragment) getSupportFragmentManager().j0("debug_feature_overrides_fragment_tag");
    }

    private void deactivateLayersButtonAfterPanelOpen() {
        mUtilityBelt.getPresenter().deactivateLayersButton();
    }

    private boolean isInPerspectiveForSearchManager() {
        return mCameraAndLocationMarkerManager.isInPerspective();
    }

    private void openWebsite(String url) {
        UiUtil.launchWebsite(this, url);
    }

    private boolean isInPerspectiveForMapSettings() {
        return mCameraAndLocationMarkerManager.isInPerspective();
    }

    private void onInterstitialResultStartHome(boolean wasPromotionDisplayed) {
        // Home screen interactions start only when no promotion was shown; otherwise they are left
        // to the promotion path.
        if (!wasPromotionDisplayed) {
            startHomeScreenInteractions();
        }
    }

    private MapInfoHolder makeMapInfoHolder() {
        return new MapInfoHolder() {
            @Override
            public int getMapHeight() {
                // Returns 0 for both dimensions while the map is unavailable, so callers get zero
                // rather than a call on a missing map view.
                return mMapManager.isMapAvailable() ? mMapManager.getMapViewHeight() : 0;
            }

            @Override
            public int getMapWidth() {
                return mMapManager.isMapAvailable() ? mMapManager.getMapViewWidth() : 0;
            }
        };
    }

    private boolean hasDirectionsFormFragment() {
        return getDirectionsFormFragment() != null;
    }

    private DirectionsFormFragment getDirectionsFormFragment() {
        return (DirectionsFormFragment) getSupportFragmentManager().j0("directions_form_fragment_tag");
    }

    private boolean hasIconChooserFragment() {
        return getIconChooserFragment() != null;
    }

    private IconAndThemeFragment getIconChooserFragment() {
        return (IconAndThemeFragment) getSupportFragmentManager().j0("icon_chooser_fragment_tag");
    }

    private void publishUtilityBeltTrackingEvent(AceEventAction action, boolean utilityBeltHiddenIfInvisible,
                                                 Map<TrackingEvent.EventParam, EventData.ParamValue> additionalParam) {
        TrackingEvent.Builder builder = buildUtilityBeltTrackingEvent(action, utilityBeltHiddenIfInvisible, additionalParam);
        EventPublicationService.publish(builder);
    }

    private void removeCameraOffset() {
        // Zero padding puts the follow-mode camera back to no offset.
        mCameraAndLocationMarkerManager.changePaddingForFollowMode(0);
    }

    private void setDefaultMapTouchFollowMeMinimums() {
        // A map touch must move at least 10 pixels before it breaks follow mode.
        mCameraAndLocationMarkerManager.setFollowModeBreakMinimumInPixels(10);
    }

    /**
     * Handles the result of the location permission request made at launch.
     */
    private PermissionUtil.PermissionListener getOnLaunchLocationPermissionListener() {
        return new PermissionUtil.PermissionListener() {
            @Override
            public void onGranted() {
                LocationProviderChecker checker = LocationProviderChecker.forContext(MainActivity.this);
                // With GPS on, the last known location is applied and the activity restarts with
                // the same intent. The GPS dialog check below runs on both paths, including right
                // after finish().
                if (checker.hasGpsEnabled()) {

                    // respond with the last known location
                    Location location = mApp.getLocationService().getLastKnownLocation();
                    respondToLocationUpdate(location);

                    // Restart the current activity
                    Intent intent = getIntent();
                    // finish() comes before startActivity so the restarted instance replaces this
                    // one rather than stacking on top of it.
                    finish();
                    startActivity(intent);
                }
                checkAndShowEnableGpsDialog();
            }

            @Override
            public void onDenied() {
                //no op
            }
        };
    }
}
