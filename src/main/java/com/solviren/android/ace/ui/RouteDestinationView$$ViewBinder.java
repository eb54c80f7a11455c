/*
 * Finds each of RouteDestinationView's six bound views by id in the source and assigns it to the
 * matching field. Every lookup is required except the secondary text view. unbind nulls the same
 * six fields.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class RouteDestinationView$$ViewBinder<T extends com.solviren.android.ace.ui.RouteDestinationView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.route_dest_primary_text, "field 'mPrimaryTextView'");
    target.mPrimaryTextView = finder.castView(view, R.id.route_dest_primary_text, "field 'mPrimaryTextView'");
    // This view is looked up as optional, so a layout without this id leaves mSecondaryTextView
    // null. RouteDestinationView checks for that null to decide between one combined text view and
    // two separate ones.
    view = (View) finder.findOptionalView(source, R.id.route_dest_secondary_text, null);
    target.mSecondaryTextView = finder.castView(view, R.id.route_dest_secondary_text, "field 'mSecondaryTextView'");
    view = (View) finder.findRequiredView(source, R.id.edit_route_btn, "field 'mEditButton'");
    target.mEditButton = finder.castView(view, R.id.edit_route_btn, "field 'mEditButton'");
    view = (View) finder.findRequiredView(source, R.id.cancel_route_btn, "field 'mCancelRouteButton'");
    target.mCancelRouteButton = finder.castView(view, R.id.cancel_route_btn, "field 'mCancelRouteButton'");
    view = (View) finder.findRequiredView(source, R.id.route_dest_poi_marker, "field 'mPOIMarkerTextView'");
    target.mPOIMarkerTextView = finder.castView(view, R.id.route_dest_poi_marker, "field 'mPOIMarkerTextView'");
    view = (View) finder.findRequiredView(source, R.id.view_route_destination_layout, "field 'mViewLayout'");
    target.mViewLayout = finder.castView(view, R.id.view_route_destination_layout, "field 'mViewLayout'");
  }

  @Override public void unbind(T target) {
    target.mPrimaryTextView = null;
    target.mSecondaryTextView = null;
    target.mEditButton = null;
    target.mCancelRouteButton = null;
    target.mPOIMarkerTextView = null;
    target.mViewLayout = null;
  }
}
