/*
 * Binds the tab's label and selected indicator by id, both required, and clears both fields on
 * unbind.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class RouteTabView$$ViewBinder<T extends com.solviren.android.ace.ui.RouteTabView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.route_tab_label, "field 'mLabelView'");
    target.mLabelView = finder.castView(view, R.id.route_tab_label, "field 'mLabelView'");
    view = (View) finder.findRequiredView(source, R.id.route_tab_selected_indicator, "field 'mSelectedIndicator'");
    // The indicator is assigned as a plain View, so no cast is made.
    target.mSelectedIndicator = view;
  }

  @Override public void unbind(T target) {
    target.mLabelView = null;
    target.mSelectedIndicator = null;
  }
}
