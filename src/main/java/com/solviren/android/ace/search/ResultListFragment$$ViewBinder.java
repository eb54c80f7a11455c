/*
 * Connects four views of the result list layout to the fragment's fields by id, casting each one
 * to its field type, and clears those fields again on unbind.
 */
package com.solviren.android.ace.search;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public class ResultListFragment$$ViewBinder<T extends ResultListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails when an id is absent; the quoted field name is the description it
     * uses for that failure.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sl_textView, "field 'mResultText'");
        target.mResultText = finder.castView(view, R.id.sl_textView, "field 'mResultText'");
        view = finder.findRequiredView(source, R.id.search_results_marker_id, "field 'mResultMarkerId'");
        target.mResultMarkerId = finder.castView(view, R.id.search_results_marker_id, "field 'mResultMarkerId'");
        view = finder.findRequiredView(source, R.id.sl_listView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.sl_listView, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.sl_backButton, "field 'mBackButton'");
        target.mBackButton = finder.castView(view, R.id.sl_backButton, "field 'mBackButton'");
    }

    /**
     * Clearing the references stops the fragment from holding views after they are torn down.
     */
    @Override public void unbind(T target) {
        target.mResultText = null;
        target.mResultMarkerId = null;
        target.mListView = null;
        target.mBackButton = null;
    }
}
