/*
 * Wires a GoToView's layout children into its fields by resource id. bind looks up the
 * instructions layout, the favorites list and the divider; it casts the first two to the field
 * types and stores the divider as a plain View. Each lookup is required, so a layout without one
 * of these ids fails binding with the quoted field name in the message. unbind sets all three
 * fields back to null.
 */
package com.solviren.android.ace.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class GoToView$$ViewBinder<T extends GoToView> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.instructions_layout, "field 'instructionsLayout'");
        target.instructionsLayout = finder.castView(view, R.id.instructions_layout, "field 'instructionsLayout'");
        view = finder.findRequiredView(source, R.id.goto_favorites, "field 'mFavsListView'");
        target.mFavsListView = finder.castView(view, R.id.goto_favorites, "field 'mFavsListView'");
        view = finder.findRequiredView(source, R.id.instructions_divider, "field 'instructionsDivider'");
        target.instructionsDivider = view;
    }

    @Override public void unbind(T target) {
        target.instructionsLayout = null;
        target.mFavsListView = null;
        target.instructionsDivider = null;
    }
}
