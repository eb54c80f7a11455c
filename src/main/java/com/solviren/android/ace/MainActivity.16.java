package com.solviren.android.ace;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.View;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.categories.LayersListHolder;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.AppStatusKeeper;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.mapcontrol.CameraAndLocationMarkerManager;
import com.solviren.android.ace.menu.MenuController;
import com.solviren.android.ace.mymaps.details.MyMapItem;
import com.solviren.android.ace.mymaps.ui.IndividualMapDisplayer;
import com.solviren.android.ace.mymaps.ui.MyMapDetailsFragmentCallbacks;
import com.solviren.android.ace.navigation.WaypointCreationUtil;
import com.solviren.android.ace.navigation.display.OverviewNarrativeFragmentCallbacks;
import com.solviren.android.ace.navigation.display.RouteOverviewDisplay;
import com.solviren.android.ace.promotion.Interstitial;
import com.solviren.android.ace.promotion.InterstitialHelper;
import com.solviren.android.ace.promotion.localoverrides.DebugFeatureOverridesFragment;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.traffic.TrafficController;
import com.solviren.android.ace.traffic.TrafficPanelCallbacks;
import com.solviren.android.ace.ui.ClearHistoryView;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.GoToPresenter;
import com.solviren.android.ace.ui.GoToView;
import com.solviren.android.ace.ui.LayerPageView;
import com.solviren.android.ace.ui.TrafficView;
import com.solviren.android.ace.ui.audio.PreferenceUpdatingVolumeChangeListener;
import com.solviren.android.ace.ui.audio.VoiceGuidanceVolumeView;
import com.solviren.android.ace.ui.directions.DirectionsFormFragmentCallbacks;
import com.solviren.android.ace.ui.utilitybelt.BeltPageView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackPresenter;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.LayersPagePresenter;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltPresenter;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.navigation.RouteOptions;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AceOfBaseActivity implements
        ConfigurationChangeListener,
        InterstitialHelper.InterstitialConfirmListener,
        InterstitialHelper.InterstitialQualificationChecker,
        DirectionsFormFragmentCallbacks,
        SearchBarFragmentCallbacks,
        MenuController,
        AppStatusKeeper.AppStateProvider,
        IndividualMapDisplayer.Callbacks,
        MyMapDetailsFragmentCallbacks,
        AboutLegalFragment.AboutLegalFragmentCallbacks,
        SettingsFragmentCallbacks,
        SettingsItemFragmentCallbacks,
        ResultListFragment.ResultListFragmentCallbacks,
        CameraAndLocationMarkerManager.FollowListener,
        LayersListHolder.LayersListChangedListener,
        DebugFeatureOverridesFragment.DebugFeatureOverridesCallback,
        RouteOverviewDisplay.RouteOverviewCallback,
        OverviewNarrativeFragmentCallbacks {

    protected BeltStackView mBeltStackView;
    protected UtilityBeltView mUtilityBelt;
    protected ClearHistoryView mClearHistoryView;
    private IndividualMapDisplayer mIndividualMyMapDisplayer;
    private OrientationUtil mOrientationUtil;

    private SearchBarFragment mSearchBarFragment;

    private LayersPagePresenter mLayersPagePresenter;

    private TrafficController mTrafficController;

    protected Eggo mEggo;

    private App mApp;

    private BeltPageView mLayersPage;
    private BeltPageView mGoToPage;
    private BeltPageView mTrafficPage;
    private BeltPageView mAudioPage;
    private BeltPageView mClearPage;

    @Override
    public void onMapItemSelected(MyMapItem mapItem) {
        mIndividualMyMapDisplayer.handleItemSelected(mapItem);
    }

    @Override
    public void onRouteRequested(RouteOptions.RouteType type, List<Address> waypoints) {
        runRoute(waypoints, type, AceEventData.RouteRequestSource.DIRECTIONS_FORM);
    }

    @Override
    public void onSearchClick() {
        hideInfoBar();
    }

    @Override
    public void onStartSearch() {
        mEggo.hideEggo();
    }

    /**
     * Every interstitial qualifies; the switch has only a default branch.
     */
    @Override
    public boolean qualifies(Interstitial interstitial) {
        // every interstitial qualifies
        switch (interstitial) {
            default:
                return true;
        }
    }

    /**
     * Keeps the utility belt buttons in step with the belt stack: the button for whichever page
     * opens is activated, and all buttons are deactivated once every page is closed.
     */
    private class AceBeltStackPresenterCallbacks extends BeltStackPresenter.DefaultCallbacks {

        @Override
        public void onPageOpened(BeltPageView pageView) {
            if (pageView == mLayersPage) {
                mUtilityBelt.getPresenter().activateLayersButton();
            } else if (pageView == mGoToPage) {
                mUtilityBelt.getPresenter().activateGoToButton();
            } else if (pageView == mTrafficPage) {
                mUtilityBelt.getPresenter().activateTrafficButton();
            } else if (pageView == mAudioPage) {
                mUtilityBelt.getPresenter().activateAudioButton();
            } else if (pageView == mClearPage) {
                mUtilityBelt.getPresenter().activateClearButton();
            }
        }

        @Override
        public void onAllPagesClosed() {
            mUtilityBelt.getPresenter().deactivateAllButtons();
        }
    }

    /**
     * A no-op TextToSpeech init listener shared as a single enum instance, for callers that do not
     * need the init status.
     */
    private enum EmptyListener implements TextToSpeech.OnInitListener {
        INSTANCE;

        @Override
        public void onInit(int status) {
            // nothing to do on init
        }
    }

    /**
     * Each activate handler opens that button's page and wires its swipe-close callback to
     * deactivate the same button. Each deactivate handler publishes a tracking event and closes
     * the page stored for that button.
     */
    private class AceUtilityBeltPresenterCallbacks implements UtilityBeltPresenter.Callbacks {

        @Override
        public void onLayersButtonActivate(boolean wasActivatedByDoubleTap) {
            // setPageActivating(true) brackets the whole open sequence and is reset at the end.
            // The buttons deactivated and pages closed in between are then seen by the presenter
            // as part of a page switch, not as the user closing everything. Every activate handler
            // keeps this true-then-false order.
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getLayersButton());
            TrackingEvent.Builder trackingEvent = buildUtilityBeltTrackingEvent(AceEventAction.LAYERS_PAGE_OPENED,
                    wasActivatedByDoubleTap, null);
            trackingEvent.extraData(AceEventData.AceExtraData.LAYER_ITEMS_SHOWN, mApp.getLayersListHolder().getCurrentLayersList());
            EventPublicationService.publish(trackingEvent.build());
            // closeAllPages(false) runs before the new page is opened, so at most one utility belt
            // page is on the stack at a time. Its false argument differs from the no-argument
            // closeAllPages() used when a Go To address is chosen.
            mBeltStackView.getPresenter().closeAllPages(false);
            // mLayersPage is replaced on each activation. onPageOpened and
            // onLayersButtonDeactivate compare by reference against this field, so it must point
            // at the page most recently opened.
            mLayersPage = openPage(R.layout.view_layer_page);
            // The presenter is handed the freshly inflated LayerPageView each time the page opens,
            // and onPageHidden is called when the layers button is deactivated.
            mLayersPagePresenter.onPageShown((LayerPageView) mLayersPage.findViewById(R.id.layer_page_view));
            mLayersPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {
                    // The first touch on the layers page cancels the peekaboo dismiss timer, so a
                    // page the user is using is not dismissed automatically. Deactivating the
                    // layers button cancels the timer too.
                    cancelPeekabooDismissTimer();
                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    // A swipe closes the page itself, so only the button state needs resetting to
                    // keep the belt and the stack in step.
                    mUtilityBelt.getPresenter().deactivateLayersButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onGoToButtonActivate(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getGoToButton());
            publishUtilityBeltTrackingEvent(AceEventAction.GOTO_PAGE_OPENED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closeAllPages(false);
            // Home and work are read once, when the page opens, and passed to the presenter; later
            // changes made through the favorite forms are not pushed into this presenter.
            GoToPresenter goToPresenter = new GoToPresenter(RfcClient.getInstance(MainActivity.this).getHome(), RfcClient.getInstance(MainActivity.this).getWork(), new GoToPresenter.Callbacks() {
                @Override
                public void onGoToAddress(Address address) {
                    handleUserRouteAction(new RouteAction() {
                        @Override
                        public void performAction() {
                            // In wide device mode the RFC fragment and the directions form can be
                            // on screen beside the map, so they are closed and the landscape state
                            // is restored before a route starts.
                            if (mOrientationUtil.displayInWideDeviceMode()) {
                                if (mSearchBarFragment.isRfcFragmentShown()) {
                                    mSearchBarFragment.hideRfcFragment(true);
                                }
                                closeDirectionsFormFragment();
                                ensureLandscapeStateCorrect(false, false);
                            }

                            // Addresses that cannot be routed show an error instead of starting a
                            // route. The Go To page closes in either case.
                            if (WaypointCreationUtil.suitableForRouting(address)) {
                                initiateRoute(WaypointCreationUtil.addressesTo(address), null, AceEventData.RouteRequestSource.UTILITY_BELT);
                            } else {
                                showPointNotSuitableForRoutingError();
                            }

                            mUtilityBelt.getPresenter().deactivateGoToButton();
                            mBeltStackView.getPresenter().closeAllPages();
                        }
                    }, address,  RouteOptions.RouteType.DRIVING);
                }

                @Override
                public void onSetHome() {
                    launchFavoriteForm(Address.FavoriteType.HOME, false);
                }

                @Override
                public void onSetWork() {
                    launchFavoriteForm(Address.FavoriteType.WORK, false);
                }

            });
            RfcClient rfcClient = RfcClient.getInstance(MainActivity.this);
            GoToView goToView = new GoToView(MainActivity.this, goToPresenter, rfcClient);
            mGoToPage = openPage(goToView);
            mGoToPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateGoToButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onLayersButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.LAYERS_PAGE_CLOSED, wasActivatedByDoubleTap, null);

            mBeltStackView.getPresenter().closePage(mLayersPage);
            // The layers presenter is told the page is hidden after the page is closed, matching
            // the onPageShown call made on open.
            mLayersPagePresenter.onPageHidden();
            cancelPeekabooDismissTimer();
        }

        @Override
        public void onGoToButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.GOTO_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mGoToPage);
        }

        @Override
        public void onTrafficButtonActivate(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getTrafficButton());
            publishUtilityBeltTrackingEvent(AceEventAction.TRAFFIC_PAGE_OPENED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closeAllPages(false);
            mTrafficPage = openPage(R.layout.view_traffic_page);
            TrafficView trafficView = (TrafficView) mTrafficPage.findViewById(R.id.traffic_view);
            trafficView.setConditionsEnabled(mTrafficController.isFlowEnabled());
            trafficView.setIncidentsEnabled(mTrafficController.areIncidentsEnabled());
            trafficView.setCallbacks(new TrafficPanelCallbacks(mTrafficController));
            mTrafficPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateTrafficButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onTrafficButtonDeactivate(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.TRAFFIC_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mTrafficPage);
        }

        @Override
        public void onAudioButtonActivated(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getAudioButton());
            // The audio open event is the only one given a non-null, empty extra data map; the
            // other events pass null.
            publishUtilityBeltTrackingEvent(AceEventAction.AUDIO_PAGE_OPENED, wasActivatedByDoubleTap, new HashMap<>());
            mBeltStackView.getPresenter().closeAllPages(false);
            mAudioPage = openPage(R.layout.layers_bar_audio_drawer);
            VoiceGuidanceVolumeView voiceGuidanceVolumeView = ((VoiceGuidanceVolumeView) mAudioPage.findViewById(R.id.voiceGuidanceVolumeView));
            voiceGuidanceVolumeView.initialize(mApp.getConfig());
            voiceGuidanceVolumeView.setVolumeChangeListener(new PreferenceUpdatingVolumeChangeListener(mApp.getConfig()) {
                @Override
                public void onVolumeChange(int volume) {
                    // super stores the volume in the config preferences; the belt icon is then
                    // updated to match the new volume.
                    super.onVolumeChange(volume);
                    mUtilityBelt.updateAudioButtonIcon(volume);
                }
            });
            mAudioPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateAudioButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onAudioButtonDeactivated(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.AUDIO_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mAudioPage);

        }

        @Override
        public void onClearButtonActivated(boolean wasActivatedByDoubleTap) {
            mBeltStackView.getPresenter().setPageActivating(true);
            mUtilityBelt.getPresenter().deactivateAllButtonsExcept(mUtilityBelt.getClearButton());
            mBeltStackView.getPresenter().closeAllPages(false);
            // Publishes CLEAR_PAGE_CLOSED even though this handler opens the clear page, so the
            // activate and deactivate events for this page share one action; any consumer counting
            // opens and closes of the clear page sees only closes.
            publishUtilityBeltTrackingEvent(AceEventAction.CLEAR_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mClearPage =  openPage(R.layout.view_clear_page);
            mClearPage.addCallbacks(new BeltPageView.Callbacks() {
                @Override
                public void onFirstInteractedWith() {

                }

                @Override
                public void onSwipeClose(BeltPageView pageView) {
                    mUtilityBelt.getPresenter().deactivateClearButton();
                }
            });
            mClearHistoryView = ((ClearHistoryView) mClearPage.findViewById(R.id.clear_history_view));
            mClearHistoryView.setCallbacks(new ClearHistoryView.Callbacks() {
                @Override
                public void onClearHistoryClicked() {
                    mUtilityBelt.getPresenter().deactivateClearButton();
                    RfcClient.getInstance(MainActivity.this).clearAll();
                    // The confirmation page is opened after the clear button is deactivated, so it
                    // is not tracked in any m*Page field and no button close path will close it;
                    // only the delayed runnable below hides it.
                    final BeltPageView historyWasClearedPage = openPage(R.layout.history_cleared);
                    final Handler handler = new Handler();
                    // After 2000 ms the confirmation page is hidden with View.GONE rather than
                    // closed through the belt stack presenter. The Handler is created on the
                    // calling thread's looper, which is the UI thread for a click callback.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            historyWasClearedPage.setVisibility(View.GONE);
                        }
                    }, 2000);

                }

                @Override
                public void onCancelClicked() {
                    mUtilityBelt.getPresenter().deactivateClearButton();
                }
            });
            mBeltStackView.getPresenter().setPageActivating(false);
        }

        @Override
        public void onClearButtonDeactivated(boolean wasActivatedByDoubleTap) {
            publishUtilityBeltTrackingEvent(AceEventAction.CLEAR_PAGE_CLOSED, wasActivatedByDoubleTap, null);
            mBeltStackView.getPresenter().closePage(mClearPage);
        }
    }

    /**
     * Work to run when the user asks for a route, passed to handleUserRouteAction together with
     * the address and route type.
     */
    private interface RouteAction {
        void performAction();
    }
}
