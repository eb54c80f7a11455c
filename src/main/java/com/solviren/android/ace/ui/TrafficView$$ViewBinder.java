/*
 * Binds the two layer toggles and the all-traffic text toggle of a TrafficView after its layout is
 * inflated, and clears them on unbind.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class TrafficView$$ViewBinder<T extends TrafficView> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so view_traffic must contain conditions, incidents and
   * all_traffic_toggle, each of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conditions, "field 'mConditionsView'");
    target.mConditionsView = finder.castView(view, R.id.conditions, "field 'mConditionsView'");
    view = finder.findRequiredView(source, R.id.incidents, "field 'mIncidentsView'");
    target.mIncidentsView = finder.castView(view, R.id.incidents, "field 'mIncidentsView'");
    view = finder.findRequiredView(source, R.id.all_traffic_toggle, "field 'mAllTrafficToggle'");
    target.mAllTrafficToggle = finder.castView(view, R.id.all_traffic_toggle, "field 'mAllTrafficToggle'");
  }

  @Override public void unbind(T target) {
    target.mConditionsView = null;
    target.mIncidentsView = null;
    target.mAllTrafficToggle = null;
  }
}
