package com.solviren.android.ace.ui.rfca;

import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.ui.FragmentCallbacks;

/**
 * Callback interface that must be implemented in order to use {@link RfcFragment}.
 */
public interface RfcFragmentCallbacks extends FragmentCallbacks {

    /**
     * The user left the page without choosing anything.
     */
    void onCancel();

    /**
     * The user asked to search for the text typed.
     */
    void onSearch(String query);

    /**
     * The user chose a layer category from the page.
     */
    void onSelectLayer(CategoryItem categoryItem);

    /**
     * The user chose one of the search-ahead results.
     */
    void onSelectResult(SearchAheadResult searchAheadResult);
}
