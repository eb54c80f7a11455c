/*
 * Connects RfcFragment's view fields to the views of an inflated layout, and clears them again.
 * bind looks up each required view by id in the source, casts it to the field's type and stores it
 * on the target. unbind sets the same eight fields back to null. So bind must run before any of
 * these fields is read, and unbind only once the views are no longer needed.
 */
package com.solviren.android.ace.ui.rfca;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.bar.LayersBar;

public class RfcFragment$$ViewBinder<T extends RfcFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each pair finds the required view by id and then
        // casts it, and both calls carry the quoted field name so that a missing or mistyped view
        // can be reported by field.
        View view;
        view = finder.findRequiredView(source, R.id.rfc_main_content, "field 'mMainContent'");
        target.mMainContent = finder.castView(view, R.id.rfc_main_content, "field 'mMainContent'");
        view = finder.findRequiredView(source, android.R.id.tabhost, "field 'mTabHost'");
        target.mTabHost = finder.castView(view, android.R.id.tabhost, "field 'mTabHost'");
        view = finder.findRequiredView(source, R.id.rfc_tabs_recents, "field 'mRecentsListView'");
        target.mRecentsListView = finder.castView(view, R.id.rfc_tabs_recents, "field 'mRecentsListView'");
        view = finder.findRequiredView(source, R.id.rfc_tabs_favs, "field 'mFavsListView'");
        target.mFavsListView = finder.castView(view, R.id.rfc_tabs_favs, "field 'mFavsListView'");
        view = finder.findRequiredView(source, R.id.rfc_tabs_contacts, "field 'mContactsListView'");
        target.mContactsListView = finder.castView(view, R.id.rfc_tabs_contacts, "field 'mContactsListView'");
        view = finder.findRequiredView(source, R.id.rfc_search_ahead, "field 'mSearchAheadListView'");
        target.mSearchAheadListView = finder.castView(view, R.id.rfc_search_ahead, "field 'mSearchAheadListView'");
        view = finder.findRequiredView(source, R.id.layers_recycler, "field 'mLayersBar'");
        target.mLayersBar = finder.castView(view, R.id.layers_recycler, "field 'mLayersBar'");
        view = finder.findRequiredView(source, R.id.rfc_search_view, "field 'mRfcaSearchViewContainer'");
        target.mRfcaSearchViewContainer = finder.castView(view, R.id.rfc_search_view, "field 'mRfcaSearchViewContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the fragment's references to the views of the old layout. After
        // this, none of these fields may be used until bind runs again on a new layout.
        target.mMainContent = null;
        target.mTabHost = null;
        target.mRecentsListView = null;
        target.mFavsListView = null;
        target.mContactsListView = null;
        target.mSearchAheadListView = null;
        target.mLayersBar = null;
        target.mRfcaSearchViewContainer = null;
    }
}
