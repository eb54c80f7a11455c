/*
 * Looks up each required child view of the route summary layout by resource id, casts it to its
 * field's type and stores it in the target view's fields. Twelve fields are assigned in bind, and
 * unbind clears the same twelve to null. Because the target inflates one of two layouts before
 * binding, both layouts must contain every id listed here.
 */
package com.solviren.android.ace.navigation.display;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.text.AceToggleableTextView;

// Generated code from Butter Knife. Do not modify!
public class RouteSummaryView$$ViewBinder<T extends com.solviren.android.ace.navigation.display.RouteSummaryView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView and then castView, so a missing id or a view of the
   * wrong class stops binding there. The quoted field description is what Butter Knife puts in the
   * error it raises in that case. The spacer and avoids views are stored as plain View, so they
   * skip the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.route_summary_via_view, "field 'mViaTextView'");
    target.mViaTextView = (AceTextView) finder.castView(view, R.id.route_summary_via_view, "field 'mViaTextView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_distance_view, "field 'mDistanceTextView'");
    target.mDistanceTextView = (AceTextView) finder.castView(view, R.id.route_summary_distance_view, "field 'mDistanceTextView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_time_view, "field 'mTimeTextView'");
    target.mTimeTextView = (AceTextView) finder.castView(view, R.id.route_summary_time_view, "field 'mTimeTextView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_traffic_view, "field 'mTrafficTextView'");
    target.mTrafficTextView = (AceTextView) finder.castView(view, R.id.route_summary_traffic_view, "field 'mTrafficTextView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_toggle_list_button, "field 'mToggleListButton'");
    target.mToggleListButton = (AceToggleableTextView) finder.castView(view, R.id.route_summary_toggle_list_button, "field 'mToggleListButton'");
    view = (View) finder.findRequiredView(source, R.id.route_details_spacer, "field 'mSpacer'");
    target.mSpacer = view;
    view = (View) finder.findRequiredView(source, R.id.route_summary_start_nav_button, "field 'mStartNavButton'");
    target.mStartNavButton = (AceRoundedButton) finder.castView(view, R.id.route_summary_start_nav_button, "field 'mStartNavButton'");
    // The avoids field is bound to the bottom_third id, not to a route_summary id. Any layout used
    // with this binder has to keep that id on the container that holds the alert lines.
    view = (View) finder.findRequiredView(source, R.id.bottom_third, "field 'mAvoidsView'");
    target.mAvoidsView = view;
    view = (View) finder.findRequiredView(source, R.id.route_summary_closure_view, "field 'mClosureView'");
    target.mClosureView = (TextView) finder.castView(view, R.id.route_summary_closure_view, "field 'mClosureView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_advisement_view, "field 'mAdvisementView'");
    target.mAdvisementView = (TextView) finder.castView(view, R.id.route_summary_advisement_view, "field 'mAdvisementView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_apology_view, "field 'mApologyView'");
    target.mApologyView = (TextView) finder.castView(view, R.id.route_summary_apology_view, "field 'mApologyView'");
    view = (View) finder.findRequiredView(source, R.id.route_summary_maybe_view, "field 'mMaybeView'");
    target.mMaybeView = (TextView) finder.castView(view, R.id.route_summary_maybe_view, "field 'mMaybeView'");
  }

  /**
   * Nulls every bound field so the target no longer holds the view objects. Any later use of these
   * fields on the target will fail with a NullPointerException until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mViaTextView = null;
    target.mDistanceTextView = null;
    target.mTimeTextView = null;
    target.mTrafficTextView = null;
    target.mToggleListButton = null;
    target.mSpacer = null;
    target.mStartNavButton = null;
    target.mAvoidsView = null;
    target.mClosureView = null;
    target.mAdvisementView = null;
    target.mApologyView = null;
    target.mMaybeView = null;
  }
}
