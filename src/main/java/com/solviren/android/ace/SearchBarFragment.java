/*
 * Search bar that switches its buttons, search field and spinner on four state flags, forwards
 * button taps to the host through SearchBarFragmentCallbacks, and opens or closes an RfcFragment
 * overlay for typing queries. ButterKnife fills the view fields in onCreateView. onActivityCreated
 * then reattaches any overlay left under its tag, installs the search listeners and resets the
 * state, and setState and the click handlers rely on that order. The overlay reports back through
 * the RfcFragmentCallbacks methods here, which copy the query or result into the bar's field,
 * notify the host and close the overlay as needed. A non-null mRfcFragment is what marks the
 * overlay as shown.
 */
package com.solviren.android.ace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.rfca.RfcFragment;
import com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.OrientationUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.maps.MapManager;

public class SearchBarFragment extends AbstractFragment<SearchBarFragmentCallbacks> implements ThemeChangePublicationService.ThemeChangeListener, RfcFragmentCallbacks {

    /**
     * Tag under which the overlay is added to the parent fragment manager; findRfcFragmentIfExists
     * looks the overlay up by this same tag.
     */
    private static final String RFC_FRAGMENT_TAG = "search_bar_fragment.rfc_fragment_tag";

    /**
     * Not private, because the generated binder in this package assigns these fields in bind and
     * nulls them in unbind.
     */
    protected AceTextView mMenuBtn;

    protected AceTextView mFindPlacesButtonIcon;

    protected AceTextView mFindPlacesIcon;

    protected AceTextView mGetDirectionsIcon;

    protected ProgressBar mSpinnerIcon;

    protected LinearLayout mSearchContainer;

    protected LinearLayout mSearchBarButtons;

    protected AceTextView mSearchField;

    protected LinearLayout mFindPlacesButton;

    protected LinearLayout mGetDirectionsButton;

    protected AceTextView mSearchResultListBtn;

    protected AceTextView mLayerResultListBtn;

    protected AceTextView mCloseBtn;

    /**
     * Root of the inflated layout. show, hide and setSearchBarClickListener act on it, so they
     * need onCreateView to have run.
     */
    private View mSearchBar;

    /**
     * These hold the last values given to setState, which derives every view's visibility from all
     * four together.
     */
    private boolean mIsSearchActive;
    private boolean mIsSearchResultsLoading;
    private boolean mIsLayerResultsAvailable;
    private boolean mIsSearchResultsAvailable;

    private RfcFragment mRfcFragment;

    /**
     * Supplied by setMainMap. showRfcFragment reads its approximate map extent and will not open
     * the overlay while this is null.
     */
    private MapManager mMapManager;

    /**
     * Skips setVisibility when the view is already GONE, so repeated setState calls don't reapply
     * it.
     */
    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Guard for showRfcFragment: when no MapManager has been set, it logs an error condition
     * instead of throwing and returns false.
     */
    private boolean okToProceed() {
        if (mMapManager == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("SearchBarFragment cannot show rfc fragment: map view is null"));
            return false;
        } else {
            return true;
        }
    }

    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void set(boolean on, View view) {
        if (on) {
            showView(view);
        } else {
            hideView(view);
        }
    }

    /**
     * Used by lockSearchBar and unlockSearchBar. It covers the menu, find places, directions,
     * result list and close buttons; the layer list button and the search container keep their
     * current clickability.
     */
    private void setClickEnabled(boolean enabled) {
        mMenuBtn.setClickable(enabled);

        mFindPlacesButton.setClickable(enabled);
        mGetDirectionsButton.setClickable(enabled);
        mSearchResultListBtn.setClickable(enabled);
        mCloseBtn.setClickable(enabled);
    }

    /**
     * One listener serves both the find places button and the search container. It records a
     * tracking event, opens the overlay through initiateSearch, and then tells the host; the
     * overlay opens even when no callbacks are attached.
     */
    private void setViewListeners() {
        View.OnClickListener searchListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventPublicationService.publish(new TrackingEvent(AceEventAction.SEARCH_BOX_CLICKED));
                initiateSearch();
                if (getCallbacks() != null) {
                    getCallbacks().onSearchClick();
                }
            }
        };

        mFindPlacesButton.setOnClickListener(searchListener);
        mSearchContainer.setOnClickListener(searchListener);
    }

    /**
     * Opens the overlay at most once: a call while mRfcFragment is set, or any call without a
     * MapManager, does nothing. The new overlay starts with the bar's current text, shows its
     * layers bar when there is no text, and receives the map's approximate extent.
     */
    private void showRfcFragment() {
        if (!isRfcFragmentShown() && okToProceed()) {

            mRfcFragment = RfcFragment.newInstance(
                    mSearchField.getText().toString(),
                    getResources().getString(R.string.rfc_search_hint),
                    RfcFragment.LayersBarPolicy.ON_WHEN_NO_TEXT,
                    RfcFragment.SymbolInfo.searchSymbol(),
                    mMapManager.getMapExtentApproximate(),
                    getResources().getColor(R.color.charcoal));

            // The host is told about the opening before the transaction is built or committed.
            if (getCallbacks() != null) {
                getCallbacks().onRfcFragmentOpening();
            }

            mRfcFragment.setTargetFragment(this,0);
            OrientationUtil orientationUtil = OrientationUtil.forFragment(this);
            // Only narrow layouts get the slide-out animation; wide layouts leave the animation
            // type unset here.
            if (!orientationUtil.displayInWideDeviceMode()) {
                mRfcFragment.setAnimationType(RfcFragment.AnimationType.SLIDE_OUT_FROM_LINE);
            }
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
            transaction.add(R.id.full_height_fragment_container, mRfcFragment, RFC_FRAGMENT_TAG);

            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, at the cost that this change may be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @OnClick(R.id.search_bar_get_directions_button)
    protected void getDirectionsOnClick() {
        if (getCallbacks() != null) {
            getCallbacks().onSearchBarDirectionsButtonClick();
        }
    }

    /**
     * retainSplit is only passed on to onRfcFragmentClosing. When no overlay is shown the method
     * does nothing, so repeated calls have no effect.
     */
    public void hideRfcFragment(final boolean retainSplit) {
        if (isRfcFragmentShown()) {
            FragmentTransaction transaction = getParentFragmentManager().beginTransaction();

            // The closing callback runs when the slide-under animation ends, not at commit, so the
            // host hears about it after the overlay has visibly gone.
            mRfcFragment.setAnimationType(RfcFragment.AnimationType.SLIDE_UNDER_LINE, new RfcFragment.AnimationEndListener() {
                @Override
                public void onAnimationFinished() {
                    if (getCallbacks() != null) {
                        getCallbacks().onRfcFragmentClosing(retainSplit);
                    }

                }
            });

            transaction.remove(mRfcFragment);

            transaction.commitAllowingStateLoss();

            // The keyboard is hidden through the overlay's view before the reference is dropped.
            // Once mRfcFragment is null, isRfcFragmentShown returns false and a new overlay can be
            // opened.
            UiUtil.hideKeyboard(mRfcFragment.getView());
            mRfcFragment = null;
        }
    }

    /**
     * Runs after onCreateView, so the bound views exist. The tagged overlay is looked up again
     * first because after recreation the fragment manager may still hold it while mRfcFragment is
     * null, and back presses would then not close it. setState with four false values then puts
     * the bar in its idle layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findRfcFragmentIfExists();
        setViewListeners();
        setState(false, false, false, false);
    }

    /**
     * Returns true when it consumed the back press by closing the overlay, and false so the caller
     * handles it.
     */
    public boolean onBackPressed() {
        if (isRfcFragmentShown()) {
            hideRfcFragment(false);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mSearchBar = inflater.inflate(R.layout.search_bar, container, false);
        ButterKnife.bind(this, mSearchBar);
        // Registration here is paired with unregister in onDestroyView, so the listener's lifetime
        // matches the view's.
        ThemeChangePublicationService.register(this);
        applyTheme();
        return mSearchBar;
    }

    @Override
    public void onDestroyView() {
        ThemeChangePublicationService.unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives a submitted query: it updates both search fields, asks the host to search, and on
     * narrow layouts closes the overlay with retainSplit true.
     */
    @Override
    public void onSearch(String query) {
        if (mRfcFragment != null) {
            mRfcFragment.setSearchField(query);
        }

        mSearchField.setText(query);
        if (getCallbacks() != null) {
            getCallbacks().onSearchForText(query);
        }

        OrientationUtil orientationUtil = OrientationUtil.forFragment(this);
        if (!orientationUtil.displayInWideDeviceMode()) {
            //in wide device mode the rfc persists
            hideRfcFragment(true);
        }
    }

    @Override
    public void onSelectLayer(CategoryItem layerResult) {
        hideRfcFragment(false);
        if (getCallbacks() != null) {
            getCallbacks().onSearchSelectLayer(layerResult);
        }
    }

    /**
     * Shows the result's display address in both fields, using setSearchFieldNoQuery for the
     * overlay; unlike onSearch, this leaves the overlay open.
     */
    @Override
    public void onSelectResult(SearchAheadResult searchAheadResult) {
        if (mRfcFragment != null) {
            mRfcFragment.setSearchFieldNoQuery(AddressDisplayUtil.forResources(getResources()).getDisplayString(searchAheadResult));
        }
        mSearchField.setText(AddressDisplayUtil.forResources(getResources()).getDisplayString(searchAheadResult));
        if (getCallbacks() != null) {
            getCallbacks().onSearchSelectResult(searchAheadResult);
        }
    }

    @OnClick(R.id.search_bar_close_btn)
    protected void searchBarCloseButtonOnClick() {
        if (getCallbacks() != null) {

            // The clear-results event is published only when callbacks are attached.
            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.SEARCH_RESULTS_CLEARED));
            getCallbacks().onClearSearchBarButtonClick();
        }
    }

    @OnClick(R.id.search_bar_layer_list_btn)
    protected void searchBarLayerListButtonOnClick() {
        if (getCallbacks() != null) {
            getCallbacks().onSearchBarLayerResultListButtonClick();
        }
    }

    @OnClick(R.id.search_bar_menu_btn)
    protected void searchBarMenuButtonOnClick() {
        if (getCallbacks() != null) {
            getCallbacks().onMenuButtonClick();
        }
    }

    @OnClick(R.id.search_bar_result_list_btn)
    protected void searchBarResultListButtonOnClick() {
        if (getCallbacks() != null) {
            getCallbacks().onSearchResultsListButtonClick();
        }
    }

    public void setSearchField(String text) {
        if (mRfcFragment != null) {
            mRfcFragment.setSearchField(text);
        }

        mSearchField.setText(text);
    }

    /**
     * A null argument keeps that flag's previous value, so setState(null, true, null, null) only
     * marks search as active. When search is active or loading, the directions button, find places
     * button and button row are GONE and the search container and close button are shown. The
     * spinner replaces the search icon only while loading. The result list button needs results
     * and a narrow layout; the layer list button needs layers and no search results.
     */
    public void setState(Boolean isSearchResultsLoading, Boolean isSearchActive,
                         Boolean isSearchResultsAvailable, Boolean isLayerResultsAvailable) {

        if (isSearchResultsLoading != null) {
            mIsSearchResultsLoading = isSearchResultsLoading;
        }

        if (isSearchResultsAvailable != null) {
            mIsSearchResultsAvailable = isSearchResultsAvailable;
        }

        if (isSearchActive != null) {
            mIsSearchActive = isSearchActive;
        }

        if (isLayerResultsAvailable != null) {
            mIsLayerResultsAvailable = isLayerResultsAvailable;
        }

        boolean showSearchField = mIsSearchActive || mIsSearchResultsLoading;
        // isAdded is checked first, so OrientationUtil is consulted only for an attached fragment;
        // a detached fragment counts as narrow.
        boolean isLandscape = isAdded() && OrientationUtil.forFragment(this).displayInWideDeviceMode();


        // The menu button is visible in every state.
        showView(mMenuBtn);

        set(!mIsSearchResultsLoading, mFindPlacesIcon);
        set(mIsSearchResultsLoading, mSpinnerIcon);

        set(!showSearchField, mGetDirectionsButton);
        set(!showSearchField, mFindPlacesButton);
        set(showSearchField, mSearchContainer);
        set(!showSearchField, mSearchBarButtons);
        set(mIsSearchResultsAvailable && !isLandscape, mSearchResultListBtn);
        set(mIsLayerResultsAvailable && !mIsSearchResultsAvailable, mLayerResultListBtn);
        set(showSearchField, mCloseBtn);
    }

    /**
     * The cast yields null when no fragment carries the tag, which leaves the overlay marked as
     * not shown.
     */
    private void findRfcFragmentIfExists() {
        mRfcFragment = (RfcFragment)getParentFragmentManager().findFragmentByTag(RFC_FRAGMENT_TAG);
    }

    @Override
    public void applyTheme() {

    }

    @Override
    public void onCancel() {
        hideRfcFragment(false);
    }

    public void hide() {
        mSearchBar.setVisibility(View.GONE);
    }

    public void initiateSearch() {
        showRfcFragment();
    }

    public boolean isRfcFragmentShown() {
        return mRfcFragment != null;
    }

    public void lockSearchBar() {
        setClickEnabled(false);
    }

    /**
     * Must be called before initiateSearch can open the overlay.
     */
    public void setMainMap(MapManager mapManager) {
        mMapManager = mapManager;
    }

    public void setSearchBarClickListener(View.OnClickListener listener) {
        mSearchBar.setOnClickListener(listener);
    }

    public void show() {
        mSearchBar.setVisibility(View.VISIBLE);
    }

    public void unlockSearchBar() {
        setClickEnabled(true);
    }
}
