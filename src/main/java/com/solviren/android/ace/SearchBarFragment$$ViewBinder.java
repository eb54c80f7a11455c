/*
 * Binds SearchBarFragment's protected view fields to views found in an inflated layout, and hooks
 * five of those views to the fragment's click handler methods. bind looks up each view by id in
 * the source, casts it to the field's type and assigns it. For the menu, directions, result list,
 * layer list and close buttons it also installs a listener that forwards to the matching method on
 * the target. unbind clears the same thirteen fields, so the target must not use them after unbind
 * until bind runs again.
 */
package com.solviren.android.ace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.ui.text.AceTextView;

public class SearchBarFragment$$ViewBinder<T extends com.solviren.android.ace.SearchBarFragment>
        implements ButterKnife.ViewBinder<T> {
    /**
     * The target is final so the anonymous listeners below can capture it and call its handler
     * methods later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error quoting the description string when the id is
        // absent, so a layout missing any of these ids breaks binding instead of leaving a null
        // field. The same view object is then reused for both the cast and the listener.
        view = finder.findRequiredView(source, R.id.search_bar_menu_btn, "field 'mMenuBtn' and method 'searchBarMenuButtonOnClick'");
        target.mMenuBtn = finder.castView(view, R.id.search_bar_menu_btn, "field 'mMenuBtn'");
        // ButterKnife's DebouncingOnClickListener collapses rapid repeated taps, so a double tap
        // reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
                     ) {
                target.searchBarMenuButtonOnClick();
            }
        });
        // Views with no click handler are found and cast in one expression. castView fails if the
        // found view is not of the field's declared type, for example if the spinner id pointed at
        // something other than a ProgressBar.
        target.mFindPlacesButtonIcon = finder.castView(finder.findRequiredView(source, R.id.search_bar_find_places_button_icon, "field 'mFindPlacesButtonIcon'"), R.id.search_bar_find_places_button_icon, "field 'mFindPlacesButtonIcon'");
        target.mFindPlacesIcon = finder.castView(finder.findRequiredView(source, R.id.search_bar_search_icon, "field 'mFindPlacesIcon'"), R.id.search_bar_search_icon, "field 'mFindPlacesIcon'");
        target.mGetDirectionsIcon = finder.castView(finder.findRequiredView(source, R.id.search_bar_get_directions_icon, "field 'mGetDirectionsIcon'"), R.id.search_bar_get_directions_icon, "field 'mGetDirectionsIcon'");
        target.mSpinnerIcon = finder.castView(finder.findRequiredView(source, R.id.search_bar_spinner_icon, "field 'mSpinnerIcon'"), R.id.search_bar_spinner_icon, "field 'mSpinnerIcon'");
        target.mSearchContainer = finder.castView(finder.findRequiredView(source, R.id.search_bar_search_container, "field 'mSearchContainer'"), R.id.search_bar_search_container, "field 'mSearchContainer'");
        target.mSearchBarButtons = finder.castView(finder.findRequiredView(source, R.id.search_bar_buttons, "field 'mSearchBarButtons'"), R.id.search_bar_buttons, "field 'mSearchBarButtons'");
        target.mSearchField = finder.castView(finder.findRequiredView(source, R.id.search_bar_search_field, "field 'mSearchField'"), R.id.search_bar_search_field, "field 'mSearchField'");
        target.mFindPlacesButton = finder.castView(finder.findRequiredView(source, R.id.search_bar_find_places_button, "field 'mFindPlacesButton'"), R.id.search_bar_find_places_button, "field 'mFindPlacesButton'");
        // The directions button gets both its field and a click listener; this listener is how the
        // fragment's getDirectionsOnClick is reached.
        view = finder.findRequiredView(source, R.id.search_bar_get_directions_button, "field 'mGetDirectionsButton' and method 'getDirectionsOnClick'");
        target.mGetDirectionsButton = finder.castView(view, R.id.search_bar_get_directions_button, "field 'mGetDirectionsButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
                     ) {
                target.getDirectionsOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_bar_result_list_btn, "field 'mSearchResultListBtn' and method 'searchBarResultListButtonOnClick'");
        target.mSearchResultListBtn = finder.castView(view, R.id.search_bar_result_list_btn, "field 'mSearchResultListBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
                     ) {
                target.searchBarResultListButtonOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_bar_layer_list_btn, "field 'mLayerResultListBtn' and method 'searchBarLayerListButtonOnClick'");
        target.mLayerResultListBtn = finder.castView(view, R.id.search_bar_layer_list_btn, "field 'mLayerResultListBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
                     ) {
                target.searchBarLayerListButtonOnClick();
            }
        });
        view = finder.findRequiredView(source, R.id.search_bar_close_btn, "field 'mCloseBtn' and method 'searchBarCloseButtonOnClick'");
        target.mCloseBtn = finder.castView(view, R.id.search_bar_close_btn, "field 'mCloseBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
                     ) {
                target.searchBarCloseButtonOnClick();
            }
        });
    }

    /**
     * Nulls every field that bind assigned, so the fragment no longer holds references to those
     * views.
     */
    @Override public void unbind(T target) {
        target.mMenuBtn = null;
        target.mFindPlacesButtonIcon = null;
        target.mFindPlacesIcon = null;
        target.mGetDirectionsIcon = null;
        target.mSpinnerIcon = null;
        target.mSearchContainer = null;
        target.mSearchBarButtons = null;
        target.mSearchField = null;
        target.mFindPlacesButton = null;
        target.mGetDirectionsButton = null;
        target.mSearchResultListBtn = null;
        target.mLayerResultListBtn = null;
        target.mCloseBtn = null;
    }
}
