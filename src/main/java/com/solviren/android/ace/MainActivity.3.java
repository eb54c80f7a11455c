package com.solviren.android.ace;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.ads.fullscreenads.FullScreenAds;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ApplicationState;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.favorites.FavoriteFormActivity;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.intent.DeepLinkTrackingHelper;
import com.solviren.android.ace.intent.IntentActionHandler;
import com.solviren.android.ace.intent.IntentHandler;
import com.solviren.android.ace.intent.IntentHandlerFactory;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.RouteOptionsUtil;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteNavigationDisplay;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLng;
import com.solviren.android.maps.MapManager;
import com.solviren.android.navigation.RouteOptions;
import java.util.List;

/**
 * The main activity of the app.
 * <p/>
 * The application state is used when handling back presses to decide
 * whether a back press was processed internally or not.
 *
 * See {@link ApplicationState} for a list of state variables
 * and {@link ApplicationState.Component} for a list of possible state components.
 */
public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks,
        SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks,
        MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks,
        ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback,
        OverviewNarrativeFragmentCallbacks {

    public static Boolean hasSubscription = false;
    private App mApp;

    private MapManager mMapManager;
    private FullScreenAds mFullScreenAdsServ;
    private SearchBarFragment mSearchBarFragment;
    private FavoritesManager mFavoritesManager;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    private LayersManager mLayersManager;
    private TrafficController mTrafficController;
    private EndpointProvider mEndpointProvider;

    private RouteNavigationDisplay mRouteNavigationDisplay;
    private RouteOverviewDisplay mRouteOverviewDisplay;

    private IndividualMapDisplayer mIndividualMyMapDisplayer;

    protected MainMenu mMainMenu;
    protected UtilityBeltView mUtilityBelt;
    protected BeltStackView mBeltStackView;

    // handles the result returned by FavoriteFormActivity
    private void handleFavoriteFormResult(int resultCode, Intent data, final boolean startRouteOfFav) {
        // Any result other than RESULT_OK, such as a cancelled form, saves nothing and shows
        // nothing.
        if (resultCode == RESULT_OK) {
            final Address address = FavoriteFormActivity.extractAddressResult(data);
            Address.FavoriteType favoriteType = FavoriteFormActivity.extractFavoriteType(data);
            // Only HOME and WORK are expected from the form. Any other type is logged and not
            // saved.
            switch (favoriteType) {
                case HOME:
                    // The fixed label "Home" and the Home category go together with the HOME
                    // favorite type.
                    mFavoritesManager.addFavorite(address, Category.Home, favoriteType, "Home", null);
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.ADD_HOME_SUCCESSFUL, address));
                    mFavoritesManager.showNewFavoriteNotification(address,
                            R.string.saved_home,
                            this,
                            !startRouteOfFav ? R.string.ok : R.string.start_route,
                            !startRouteOfFav ? null : new DialogHelper.MessageDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The home address is read again from storage when the user
                                    // confirms, rather than reusing the address captured above. It
                                    // is checked for routability before any route starts.
                                    Address fav = RfcClient.getHomeAddress(MainActivity.this);
                                    if (WaypointCreationUtil.suitableForRouting(fav)) {
                                        initiateRoute(WaypointCreationUtil.addressesTo(fav), null, true, AceEventData.RouteRequestSource.SHORTCUT_ITEM);
                                    } else {
                                        showPointNotSuitableForRoutingError();
                                    }
                                }

                                @Override
                                public void onUserDismiss() {
                                    // do nothing
                                }
                            });
                    break;
                case WORK:
                    mFavoritesManager.addFavorite(address, Category.Work, favoriteType, "Work", null);
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.ADD_WORK_SUCCESSFUL, address));
                    mFavoritesManager.showNewFavoriteNotification(address,
                            R.string.saved_work,
                            this,
                            !startRouteOfFav ? R.string.ok : R.string.start_route,
                            !startRouteOfFav ? null : new DialogHelper.MessageDialogListener() {
                                @Override
                                public void onConfirm() {
                                    // The work address is read again from storage when the user
                                    // confirms, the same way as the home case.
                                    Address fav = RfcClient.getWorkAddress(MainActivity.this);
                                    if (WaypointCreationUtil.suitableForRouting(fav)) {
                                        initiateRoute(WaypointCreationUtil.addressesTo(fav), null, true, AceEventData.RouteRequestSource.SHORTCUT_ITEM);
                                    } else {
                                        showPointNotSuitableForRoutingError();
                                    }
                                }

                                @Override
                                public void onUserDismiss() {
                                    // do nothing
                                }
                            });
                    break;
                default:
                    String message = "Unrecognized favorite type from FavoriteFormActivity: " + favoriteType;
                    ErrorConditionLogger.logException(new ErrorLoggingException(message));
            }
        }
    }

    /**
     * The tracking event is published before the route action, so a request is recorded even if
     * the route does not start.
     */
    private void handleInfosheetRouteRequested(final Address destination, final InfosheetDisplayable displayable, final RouteOptions.RouteType routeType) {
        EventPublicationService.publish(
                AceTrackingEventBuilderUtils.eventWithInfosheetSource(infosheetRouteRequestAction(routeType), displayable)
                        .data(AceEventData.AceEventParam.TRANSPORTATION_MODE, EventParameterUtil.getRoutingTypeParam(routeType))
        );
        handleUserRouteAction(() -> _lambda$handleInfosheetRouteRequested$2(displayable, destination, routeType),
                destination, routeType);
    }

    /**
     * Handles resolving the state of the application (see {@link ApplicationState})
     * and closing, hiding or doing whatever is appropriate.
     */
    private boolean handleBackPress() {
        // Each check below returns on the first match, so the order is the precedence: overlays
        // and full pages come before panels, panels before the info sheet, and so on down to the
        // individual My Map. Moving a check changes which component a back press closes when
        // several are present at once.
        ApplicationState appState = getAppState();

        // The splash screen never handles back itself, so returning false lets the activity fall
        // through to the default back behavior.
        if (appState.has(ApplicationState.Component.SPLASH_SCREEN)) {
            return false;
        }

        if (appState.has(ApplicationState.Component.FULL_PAGE_AD)) {
            // The result of closeAd() is passed straight back, so an ad that is not closed leaves
            // the back press unhandled.
            return mFullScreenAdsServ.closeAd();
        }

        if (appState.has(ApplicationState.Component.MAIN_MENU)) {
            closeMenu();
            return true;
        }

        if (appState.has(ApplicationState.Component.SETTINGS)) {
            return getSettingsFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.ABOUT_LEGAL)) {
            return getAboutLegalFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.FEATURE_OVERRIDES)) {
            return getDebugFeatureOverridesFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.ICON_CHOOSER)) {
            return getIconChooserFragment().onBackPressed();
        }

        // Any one of the utility belt panels being open closes every belt page at once, not just
        // the top one.
        if (appState.hasAnyOf(ApplicationState.Component.LAYERS_PANEL, ApplicationState.Component.TRAFFIC_PANEL, ApplicationState.Component.GOTO_PANEL, ApplicationState.Component.AUDIO_PANEL)) {
            mBeltStackView.getPresenter().closeAllPages();
            return true;
        }

        // The info sheet and info bar share a handler that steps back one level rather than
        // closing both.
        if (appState.hasAnyOf(ApplicationState.Component.INFOSHEET, ApplicationState.Component.INFOBAR)) {
            infoBarStepBack();
            return true;
        }

        if (appState.has(ApplicationState.Component.NAVIGATION)) {
            mRouteNavigationDisplay.handleBackPressed();
            return true;
        }

        if (appState.has(ApplicationState.Component.ROUTE_OVERVIEW)) {
            mRouteOverviewDisplay.handleBackPressed();
            return true;
        }

        if (appState.has(ApplicationState.Component.DIRECTIONS_FORM)) {
            return getDirectionsFormFragment().onBackPressed();
        }

        if (appState.has(ApplicationState.Component.RESULTS_LIST)) {
            handleUserCloseResultListFragment();
            return true;
        }

        if (appState.has(ApplicationState.Component.RECENTS_FAVORITES_SEARCH_AHEAD_PAGE)) {
            return mSearchBarFragment.onBackPressed();
        }

        if (appState.has(ApplicationState.Component.INDIVIDUAL_MYMAP)) {
            mIndividualMyMapDisplayer.handleBackPressed();
            return true;
        }

        // No known component claimed the press, so the caller treats it as unhandled.
        return false;
    }

    private boolean handleIntent(Intent intent) {
        // A null handler means no factory match for this intent. It is reported as a deep link
        // failure, the same as a handler that declines the intent.
        IntentHandler intentHandler = IntentHandlerFactory.createIntentHandler(intent);
        if (intentHandler == null) {
            DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
            showDeepLinkError();
            return false;
        }

        // These callbacks translate parsed deep link actions into calls on this activity's
        // managers. Several of them use fields that may not be set up yet, hence the null checks.
        IntentActionHandler handler = new IntentActionHandler() {
            @Override
            public void showSharedMyMap(String id) {
                mIndividualMyMapDisplayer.tryToShowMyMap(null, id, true);
            }

            @Override
            public void clearMap() {
                // Closing the menu is skipped while it has not been created yet.
                if (mMainMenu != null) {
                    closeMenu();
                }

                MainActivity.this.clearSearchManager();

                mIndividualMyMapDisplayer.clearIndividualMap();
                removeDroppedPin();
                closeDirectionsForm();

                if (mRouteOverviewDisplay != null) {
                    mRouteOverviewDisplay.close();
                }
            }

            @Override
            public void enableLayer(String layerId) {
                CategoryItem item = mApp.getLayersListHolder().getItemMatchingKey(layerId);
                // An unknown layer key, or a layer that is already on, is ignored, so the same
                // link opened twice does not activate the layer again.
                if (item == null || item.isSelected()) {
                    return;
                }

                mLayersManager.activateCategoryItem(item);
            }

            @Override
            public void map(LatLng manualLocation) {
                // Without a location there is nothing to drop a pin on, and without a map manager
                // there is no map to drop it on yet.
                if (manualLocation == null || mMapManager == null) {
                    return;
                }
                mapDropPin(manualLocation, false);
            }

            @Override
            public void mapLocation(final Address address) {
                if (address != null) {
                    // The address is stored in recents before it is mapped. Details are fetched
                    // only when they are not loaded yet.
                    RfcClient.getInstance(MainActivity.this).add(SearchDbModel.of(AddressDisplayUtil.forResources(getResources()), address));
                    getSearchManager().mapResult(address);
                    if (!address.isDetailsLoaded()) {
                        requestDetails(address, null);
                    }
                }
            }

            @Override
            public void onTinyUrlRetrevalError(TinyUrlErrorReason errorReason) {
                // A missing connection gets its own toast. Every other tiny URL failure shows the
                // generic deep link error.
                if (TinyUrlErrorReason.NO_INTERNET.equals(errorReason)) {
                    Toast.makeText(MainActivity.this, R.string.tiny_url_no_internet_toast, Toast.LENGTH_LONG).show();
                } else {
                    showDeepLinkError();
                }
            }

            @Override
            public void promptUserToAddHome() {
                final int descriptionId;
                // N_MR1 (API 25) picks between two description strings, so the prompt text can
                // differ by platform level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    descriptionId = R.string.add_home_shortcut_description_at_least_nougat_mr1;
                } else {
                    descriptionId = R.string.add_home_shortcut_description_below_nougat_mr1;
                }

                DialogHelper.forActivity(MainActivity.this)
                        .cancelConfirmDialog(R.string.add_home_shortcut_title,
                                descriptionId)
                        .confirmText(R.string.add_home_shortcut_confirm_button)
                        .cancelText(R.string.add_shortcut_cancel_button)
                        .show(new DialogHelper.ConfirmationDialogListener() {
                            @Override
                            public void onUserCancel() {
                                // do nothing
                            }

                            @Override
                            public void onUserConfirm() {
                                // The true flag makes the saved-favorite notification offer to
                                // start a route, through handleFavoriteFormResult.
                                launchFavoriteForm(Address.FavoriteType.HOME, true);
                            }

                            @Override
                            public void onUserDismiss() {
                                // do nothing
                            }
                        });
            }

            @Override
            public void promptUserToAddWork() {
                final int descriptionId;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    descriptionId = R.string.add_work_shortcut_description_at_least_nougat_mr1;
                } else {
                    descriptionId = R.string.add_work_shortcut_description_below_nougat_mr1;
                }

                DialogHelper.forActivity(MainActivity.this)
                        .cancelConfirmDialog(R.string.add_work_shortcut_title,
                                descriptionId)
                        .confirmText(R.string.add_work_shortcut_confirm_button)
                        .cancelText(R.string.add_shortcut_cancel_button)
                        .show(new DialogHelper.ConfirmationDialogListener() {
                            @Override
                            public void onUserCancel() {
                                // do nothing
                            }

                            @Override
                            public void onUserConfirm() {
                                launchFavoriteForm(Address.FavoriteType.WORK, true);
                            }

                            @Override
                            public void onUserDismiss() {
                                // do nothing
                            }
                        });
            }

            @Override
            public void route(List<Address> to, List<Address> via, RouteOptions.Builder builder, boolean startImmediately) {
                // A null or unroutable destination list shows the routing error and requests no
                // route.
                if (to == null || !WaypointCreationUtil.suitableForRouting(to)) {
                    showPointNotSuitableForRoutingError();
                } else {
                    // without a builder, the route options are taken from the config
                    if (builder != null) {
                        RouteOptionsUtil.setUnitsFromConfig(builder, mApp.getConfig());
                    } else {
                        builder = RouteOptionsUtil.fromConfig(mApp.getConfig());
                    }


                    initiateRoute(to, builder.build(), startImmediately, AceEventData.RouteRequestSource.DEEP_LINK);
                }
            }

            @Override
            public void routeFromCurrentLocation(Address to, boolean simulation, boolean isShortcutFavoriteAddress) {
                if (WaypointCreationUtil.suitableForRouting(to)) {
                    // Shortcut favorites are tracked as SHORTCUT_ITEM. All other links count as
                    // DEEP_LINK.
                    AceEventData.RouteRequestSource source = isShortcutFavoriteAddress
                            ? AceEventData.RouteRequestSource.SHORTCUT_ITEM
                            : AceEventData.RouteRequestSource.DEEP_LINK;
                    initiateRoute(WaypointCreationUtil.addressesTo(to), null, simulation, source);
                } else {
                    showPointNotSuitableForRoutingError();
                }
            }

            @Override
            public void search(String query) {
                RfcClient.getInstance(MainActivity.this).add(SearchDbModel.of(query));
                getSearchManager().search(query, null);
            }

            @Override
            public void setCenter(LatLng center) {
                // A center of exactly (0, 0) is treated as absent and ignored, the same as null.
                if (center == null || center.equals(new LatLng(0.0f, 0.0f))) {
                    return;
                }

                mCameraAndLocationMarkerManager.animateToCenter(center, null);
            }

            @Override
            public Activity getActivity() {
                return MainActivity.this;
            }

            @Override
            public App getApp() {
                return mApp;
            }

            @Override
            public void setSatellite(boolean isOn) {
                mApp.getConfig().setSatelliteLayerOn(isOn);
            }

            @Override
            public void setTraffic(boolean isOn) {
                mTrafficController.setAllTrafficEnabled(isOn);
            }

            @Override
            public void setZoom(int level) {
                // Zoom levels of zero or below are ignored.
                if (level > 0) {
                    mCameraAndLocationMarkerManager.animateZoom(level, null);
                }
            }

            @Override
            public void shareLocationViaDeepLink() {
                MainActivity.this.shareCurrentLocation();
            }

            @Override
            public void showCreateAccount() {
                showDeepLinkError();
            }

            @Override
            public void showDirectionsMode() {
                launchDirectionsForm();
            }

            @Override
            public void showGoToPanel() {
                mUtilityBelt.activateGoToButton();
            }

            @Override
            public void showLayersPanel() {
                mUtilityBelt.activateLayersButton();
            }

            @Override
            public void showLogin() {
                showDeepLinkError();
            }

            @Override
            public void showTrafficPanel() {
                mUtilityBelt.activateTrafficButton();
            }
        };

        // Any exception from a handler is caught, so a malformed link ends in a logged error and
        // the deep link error message instead of a crash. The failure event is published here as
        // well.
        try {
            boolean handlingIntent = intentHandler.handleIntent(this, intent, mEndpointProvider, handler);
            // A handler that returns false is reported as a failure and shown the same deep link
            // error.
            if (!handlingIntent) {
                DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
                showDeepLinkError();
            }
            return handlingIntent;
        } catch (Exception e) {
            ErrorConditionLogger.logException(new ErrorLoggingException("Exception handling intent", e));
            DeepLinkTrackingHelper.publishDeepLinkFailureEvent(intent);
            showDeepLinkError();
            return false;
        }
    }

    /**
     * DEEP_LINK_OPENED is published only when the current state allows handling. A supported
     * intent that arrives at the wrong time is tracked as DEEP_LINK_IGNORED instead. Unsupported
     * intents publish nothing here.
     */
    private boolean handleIntentIfAppropriateForState(Intent intent) {
        if (shouldHandleIntent(intent)) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.DEEP_LINK_OPENED)
                            .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString())
            );

            return handleIntent(intent);
        } else if (isSupportedIntent(intent)) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.DEEP_LINK_IGNORED)
                            .data(AceEventData.AceEventParam.DEEP_LINK_URI, intent.getDataString())
            );
        }
        // Both the ignored path and the unsupported path return false.
        return false;
    }

    private void handleActiveSubscription() {
        // This static flag is shared by every instance and is set before the checks below read it.
        hasSubscription = true;
        findViewById(R.id.menu_upgrade_row).setVisibility(View.GONE);
        // On first open, with the onboarding promotion active, onboarding replaces this activity.
        // finish() makes back from onboarding leave the app rather than return here.
        if (isFirstOpen() &&
                mApp.getPromotionService().isPromotionActive(PromotionService.Promotion.PRIVATE_ONBOARDING_SHOW)) {
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        } else if (checkExpiration() && !hasSubscription) {
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                            .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.FREE_TIMER_ELAPSED)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                            .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true)
            );
            startActivity(new Intent(this, UpgradeActivity.class));
            finish();
        }
    }
}
