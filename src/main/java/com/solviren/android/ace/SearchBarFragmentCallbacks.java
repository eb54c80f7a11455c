package com.solviren.android.ace;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link SearchBarFragment}.
 */
public interface SearchBarFragmentCallbacks extends FragmentCallbacks {

    void onClearSearchBarButtonClick();

    void onMenuButtonClick();

    /**
     * The search page (recents, favorites, contacts and search-ahead) has closed.
     */
    void onRfcFragmentClosing(boolean isAddressSelected);

    /**
     * Paired with onRfcFragmentClosing, which also says whether an address was chosen on the
     * search page.
     */
    void onRfcFragmentOpening();

    void onSearchBarDirectionsButtonClick();

    void onSearchBarLayerResultListButtonClick();

    void onSearchClick();

    void onSearchForText(String query);

    void onSearchResultsListButtonClick();

    /**
     * Choosing a layer from the search arrives here, while a search-ahead result arrives at
     * onSearchSelectResult.
     */
    void onSearchSelectLayer(CategoryItem categoryItem);

    void onSearchSelectResult(SearchAheadResult result);

    void onStartSearch();
}
