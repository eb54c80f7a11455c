/*
 * Looks up the required event_list view in the inflated layout and stores it in mVenueEvents, then
 * clears that field again on unbind.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class VenueEventsView$$ViewBinder<T extends VenueEventsView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.event_list, "field 'mVenueEvents'");
    target.mVenueEvents = finder.castView(view, R.id.event_list, "field 'mVenueEvents'");
  }

  @Override public void unbind(T target) {
    target.mVenueEvents = null;
  }
}
