package com.solviren.android.ace;
import android.content.Intent;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;
import com.solviren.android.ace.accounts.AccountsActivity;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.address.AddressDataSource;
import com.solviren.android.ace.address.AddressUtil;
import com.solviren.android.ace.ads.AdsServiceHolder;
import com.solviren.android.ace.ads.click2call.AdTermsHelper;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.layers.LayersManager;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.markers.InfosheetDisplayable;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.notifications.NotificationHandler;
import com.solviren.android.ace.promotion.Interstitial;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.SearchManager;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.LocationPrecisionValidator;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.util.FeedbackUtil;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.ReservationUrlHelper;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.maps.MapManager;
import com.solviren.android.navigation.RouteOptions;

import de.greenrobot.event.EventBus;

/**
 * Main map screen; it implements the callback interfaces of its fragments and helpers, so each of
 * them reports back to this activity.
 */
public class MainActivity extends AceOfBaseActivity implements ConfigurationChangeListener, InterstitialHelper.InterstitialConfirmListener, InterstitialHelper.InterstitialQualificationChecker, DirectionsFormFragmentCallbacks, SearchBarFragmentCallbacks, MenuController, AppStatusKeeper.AppStateProvider, IndividualMapDisplayer.Callbacks, MyMapDetailsFragmentCallbacks, AboutLegalFragment.AboutLegalFragmentCallbacks, SettingsFragmentCallbacks, SettingsItemFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, CameraAndLocationMarkerManager.FollowListener, LayersListHolder.LayersListChangedListener, DebugFeatureOverridesFragment.DebugFeatureOverridesCallback, RouteOverviewDisplay.RouteOverviewCallback, OverviewNarrativeFragmentCallbacks {
    private App mApp;
    private AdsServiceHolder mAdsServicesHolder;
    private NotificationHandler mNotificationHandler;
    private FavoritesManager mFavoritesManager;
    private LayersManager mLayersManager;
    private SearchManager mSearchManager;
    private MapManager mMapManager;
    private FeedbackUtil mFeedbackUtil;
    private OnDemandLocationRetriever mOnDemandLocationRetriever;
    private CameraAndLocationMarkerManager mCameraAndLocationMarkerManager;
    protected MainMenu mMainMenu;
    protected DrawerLayout mDrawerLayout;
    protected InfoSheetView mInfoSheetView;
    protected AceSlidingDrawer mSlidingDrawer;
    /**
     * Set to false whenever the user opens the details sheet by hand through showDetails().
     */
    private boolean mAutoExpandedInfosheetDetails;
    private void setInfoSheetHandler() {
        // Every infosheet action below reads the displayable shown at the moment of the click, not
        // one captured when the listener was set, so a single listener serves every sheet.
        mInfoSheetView.setInfoSheetListener(new InfoSheetListener() {

            // Returns null when the displayable has no address or when AddressUtil yields no data;
            // callers check for null before using the result.
            private AddressData getAddressData(InfosheetDisplayable displayable) {
                return AddressUtil.getAddressData(displayable.getAssociatedAddress());
            }

            @Override
            public void onViewMenuClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    // The tracking event is published only when there is address data, so a click
                    // with nothing to open logs an error instead of counting as a view.
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_VIEW_MENU, currentDisplayable));
                    UiUtil.launchWebsite(MainActivity.this, addressData.getPriceListUrl());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("view menu clicked not on address"));
                }
            }

            @Override
            public void onOrderOnlineClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_ORDER_ONLINE_CLICK, currentDisplayable));
                    // The online ordering value is cast to String; this assumes that data is
                    // present and holds a String whenever the button is shown.
                    UiUtil.launchWebsite(MainActivity.this, (String) addressData.getOnlineOrderingData().getValue());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("order online clicked not on address"));
                }
            }

            @Override
            public void onRequestQuoteClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_REQUEST_QUOTE, currentDisplayable));
                    UiUtil.launchWebsite(MainActivity.this, addressData.getRequestQuoteUrl());
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("quote clicked not on address"));
                }
            }

            @Override
            public void onClaimButtonClicked() {
                UiUtil.launchWebsite(MainActivity.this,
                              EndpointProvider.getInstance(MainActivity.this)
                                              .get(ServiceUris.Property.YEXT_CLAIM_BUSINESS));
            }

            @Override
            public void onFeedBackClicked() {
                // The address data may be null here; the null case is passed to sendPoiFeedback as
                // it stands.
                mFeedbackUtil.sendPoiFeedback(getAddressData(mInfoSheetView.getCurrentDisplayable()));
            }

            @Override
            public void onDirectionsRequested(RouteOptions.RouteType routeType) {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                // Unlike the handlers that use address data, this needs only the associated
                // Address, so it also works for places that have no extra data.
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                if (dropPinAddress != null) {
                    handleInfosheetRouteRequested(dropPinAddress, currentDisplayable, routeType);
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("directions clicked not on address"));
                }
            }

            @Override
            public void onChangePositionIconClicked() {
                // The infobar is hidden before the chooser opens so the two do not show at once.
                hideInfoBar();
                launchIconChooser();
            }

            @Override
            public void removeOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_REMOVE_CLICK, currentDisplayable));
                // The removal event is published first, while the current displayable can still be
                // read.
                MainActivity.this.removeDroppedPin();
            }

            @Override
            public void YelpReviewsClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    // Looks up one data source by the key "74" as it stands; the link is opened
                    // only when that source exists and has a URI.
                    AddressDataSource yelp = addressData.getDataSource("74");
                    if (yelp != null && yelp.hasUri()) {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_YELP_REVIEWS_CLICK, currentDisplayable));
                        UiUtil.launchWebsite(MainActivity.this, yelp.getUrl());
                    } else {
                        ErrorConditionLogger.logException(new ErrorLoggingException("reviews clicked but missing yelp data"));
                    }
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("reviews clicked not on address"));
                }
            }

            @Override
            public void reservationOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    // The tracking action depends on the model type: "Restaurant" in any letter
                    // case logs make reservations, anything else logs check availability. Both
                    // cases open the same reservation URL.
                    if (addressData.getMostSpecificModelType().toLowerCase().contains("restaurant")) {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_MAKE_RESERVATIONS, currentDisplayable));
                    } else {
                        EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_CHECK_AVAILABILITY, currentDisplayable));
                    }
                    UiUtil.launchWebsite(MainActivity.this, ReservationUrlHelper.forApp().urlFor(addressData));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("reservation clicked not on address"));
                }
            }

            @Override
            public void sponsoredActionOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                // Needs both address data and a sponsored action; a missing action is logged the
                // same way as a missing address.
                if (addressData != null && addressData.getSponsoredInfo().hasAction()) {
                    // Here and in the website and phone handlers, the site or call is launched
                    // before the event is published, the reverse of the other handlers.
                    UiUtil.launchWebsite(MainActivity.this, addressData.getSponsoredInfo().actionUrl());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_SHEET_SPONSORED_ACTION, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("Sponsored action had no address or action information!"));
                }
            }

            @Override
            public void websiteOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    UiUtil.launchWebsite(MainActivity.this, addressData.getWebsite());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_WEBSITE, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("website clicked not on address"));
                }
            }

            @Override
            public void phoneOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                AddressData addressData = getAddressData(currentDisplayable);
                if (addressData != null) {
                    UiUtil.callNumber(MainActivity.this, addressData.getPhone());
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_PHONE, currentDisplayable));
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("phone clicked not on address"));
                }
            }

            @Override
            public void shareOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                // The share event is published before the address check, so it is counted even
                // when nothing can be shared.
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_SHARE_CLICK, currentDisplayable));
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                if (dropPinAddress != null) {
                    shareAddress(dropPinAddress, currentDisplayable);
                } else {
                    ErrorConditionLogger.logException(new ErrorLoggingException("share clicked not on address"));
                }
            }

            @Override
            public void favoriteOnClicked() {
                InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                Address dropPinAddress = currentDisplayable.getAssociatedAddress();
                // With no address this returns quietly: no event is sent and no error is logged.
                if (dropPinAddress != null) {
                    EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_ADD_FAVORITE_CLICK, currentDisplayable));
                    // The same button toggles: an address that is not a favorite gets the add
                    // dialog, and one that is a favorite gets the remove dialog.
                    if (dropPinAddress.getFavoriteType() == Address.FavoriteType.NONE) {
                        mFavoritesManager.showAddFavoriteDialog(dropPinAddress, currentDisplayable,
                                MainActivity.this);
                    } else {
                        mFavoritesManager.showRemoveFavoriteDialog(dropPinAddress, currentDisplayable,
                                MainActivity.this);
                    }
                }
            }

            @Override
            public void closeInfoBar() {
                hideInfoBar();
            }

            @Override
            public void nameOnClicked() {
                final InfosheetDisplayable currentDisplayable = mInfoSheetView.getCurrentDisplayable();
                // Order matters. An expanded sheet always collapses first; only when the drawer is
                // not in the SHEET state can the name open details or fall back to the bar state.
                if(mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.SHEET) {
                    mSlidingDrawer.collapseSheet();
                } else if(getAddressData(currentDisplayable) != null && getAddressData(currentDisplayable).hasMoreDetails()) {
                    showDetails();
                } else {
                    mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.BAR);
                }
                // Published after the state change, whichever of the three branches ran.
                EventPublicationService.publish(AceTrackingEventBuilderUtils.eventWithInfosheetSource(AceEventAction.INFO_BAR_NAME_CLICK, currentDisplayable));
            }

            @Override
            public void showDetailsLink() {
                // The details link is shown only in the collapsed BAR state; in any other state
                // the call does nothing.
                if (mSlidingDrawer.getState() == AceSlidingDrawer.AceSlidingDrawerState.BAR) {
                    mInfoSheetView.showDetailsLink();
                }
            }

            @Override
            public void showDetails() {
                // Clears the auto-expanded flag, because this expansion comes from the user.
                mAutoExpandedInfosheetDetails = false;
                mSlidingDrawer.setState(AceSlidingDrawer.AceSlidingDrawerState.SHEET);
            }
        });
    }

    private void shareAddress(Address address, InfosheetDisplayable originatingInfosheet) {
        // Either an address or a location is given to shareLocation, and the other is null. Here
        // the address is used.
        shareLocation(address, null, originatingInfosheet);
    }

    private void shareCurrentLocation() {
        // Location is requested on demand with the standard precision. Each failure reason shows
        // its own snackbar and publishes a matching tracking event.
        mOnDemandLocationRetriever.requestLocation(LocationPrecisionValidator.getStandardLocationPrecision(),
                new OnDemandLocationRetriever.Callbacks() {
                    @Override
                    public void onLocationObtainmentFailed(OnDemandLocationRetriever.LocationFailureReason reason) {
                        switch (reason) {
                            case PERMISSION_DENIED_PROMPT_SHOWN:
                            // Both denial cases show the same message, whether or not the system
                            // prompt was shown.
                            case PERMISSION_DENIED_PROMPT_NOT_SHOWN:
                                int libRstrId = R.string.share_location_permission_denied_msg;
                                showLocationPermissionDeniedSnackbar(libRstrId,
                                        AceEventAction.SHARE_LOC_ERROR_PERMISSION_DENIED_ALLOW_CLICKED);
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.SHARE_LOC_ERROR_PERMISSION_DENIED_SHOWN));
                                break;
                            case NO_LOCATION_RECEIVED_FROM_DEVICE: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_unable_to_fetch_location).show();
                                EventPublicationService.publish(new TrackingEvent(AceEventAction.SHARE_LOC_ERROR_NO_REASON_SHOWN));
                                break;
                            }
                            case GPS_LOCATION_SERVICES_OFF: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_gps_disabled_msg).show();
                                // The two "services off" cases publish the same action and differ
                                // only in the GPS_AVAILABLE flag: true here, false below.
                                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SHARE_LOC_ERROR_LOCATION_SERVICE_OFF_SHOWN).data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(true)));
                                break;
                            }
                            case NON_GPS_LOCATION_SERVICES_OFF: {
                                SnackbarHelper.forView(mMainMenu).buildSnackbar(R.string.share_location_location_disabled_msg).show();
                                EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SHARE_LOC_ERROR_LOCATION_SERVICE_OFF_SHOWN).data(AceEventData.AceEventParam.GPS_AVAILABLE, EventData.BooleanValue.from(false)));
                                break;
                            }
                        }
                    }

                    @Override
                    public void onLocationObtained(Location location) {
                        // No address or originating infosheet exists for a raw device location, so
                        // both are null.
                        shareLocation(null, location, null);
                    }
                });
    }

    private boolean shouldShowPromos() {
        // Promos are held back while navigating and on the first launch.
        return !isNavigating() && !mApp.getConfig().isFirstLaunch();
    }

    private boolean shouldShowWeather() {
        if (isNavigating()) {
            return false;
        } else {
            // Only show the weather finger if the map view is large enough for it
            return mMapManager.getMapViewHeight() >= getResources().getDimensionPixelSize(R.dimen.weather_finger_min_height) &&
                    mMapManager.getMapViewWidth() >= getResources().getDimensionPixelSize(R.dimen.weather_finger_min_width);
        }
    }

    private void showDeepLinkError() {
        Toast.makeText(this, R.string.deep_link_error_toast, Toast.LENGTH_LONG).show();
    }

    private void showLocationPermissionDeniedSnackbar(int messageResId, AceEventAction action) {
        ResolveCurrentLocationUiUtil.showLocationPermissionDeniedSnackbar(
                SnackbarHelper.forView(mMainMenu), SettingsHelper.forContext(this), messageResId, action);
    }

    private void startAccountsActivity() {
        startActivity(new Intent(this, AccountsActivity.class));
    }

    private void startHomeScreenInteractions() {
        automaticallyOpenLayersPanel();
    }

    private void unregisterHandlers() {
        // Undoes the EventBus registration of the notification handler, so it stops receiving
        // events while it is not registered.
        EventBus.getDefault().unregister(mNotificationHandler);
    }

    private void updateAdCategories() {
        // Ads take their categories from the active layers; updateAdTerms below feeds search terms
        // through the same onAdCategoriesChange call.
        mAdsServicesHolder.onAdCategoriesChange(AdTermsHelper.getCategoriesForAds(mLayersManager.getAllActiveCategoryItems()));
    }

    private void updateAdTerms() {
        mAdsServicesHolder.onAdCategoriesChange(AdTermsHelper.getTermsForAds(mSearchManager));
    }

    public boolean isCurrentlyFollowingUserLocation() {
        // A null manager counts as not following, so this is safe to call before the manager
        // exists.
        return mCameraAndLocationMarkerManager != null && mCameraAndLocationMarkerManager.isActuallyFollowing();
    }

    @Override
    public boolean isMenuOpen() {
        // The mMainMenu null check comes first and guards the isDrawerOpen call; mDrawerLayout
        // itself is not checked.
        return mMainMenu != null && mDrawerLayout.isDrawerOpen(mMainMenu);
    }

    @Override
    public void onAboutLegalPrivacyPolicyLinkClicked() {
        UiUtil.launchWebsite(this, mApp.getConfig().getPrivacyPolicyUrl());
    }

    @Override
    public void onActionComplete() {
        closeIconChooserFragment();
    }

    @Override
    public void onItemExitPressed() {
        closeIconChooserFragment();
    }

    @Override
    public void onInterstitialConfirmed(Interstitial confirmedInterstitial) {
        confirmedInterstitial.ordinal();
    }
}
