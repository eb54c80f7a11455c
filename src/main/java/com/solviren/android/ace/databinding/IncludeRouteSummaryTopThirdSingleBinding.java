/*
 * Binds the single-route variant of the route summary top third. It inflates its own layout
 * resource but uses the same two ids, route_summary_distance_view and route_summary_via_view, and
 * the same field types as the top-third binding. bind looks up the distance view first and throws
 * naming the first id not found. Because only the ids and the root type are checked, bind accepts
 * any RelativeLayout root that has both ids.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class IncludeRouteSummaryTopThirdSingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView routeSummaryDistanceView;

  @NonNull
  public final AceTextView routeSummaryViaView;

  /**
   * Only bind calls this, after both child lookups have succeeded.
   */
  private IncludeRouteSummaryTopThirdSingleBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView routeSummaryDistanceView, @NonNull AceTextView routeSummaryViaView) {
    this.rootView = rootView;
    this.routeSummaryDistanceView = routeSummaryDistanceView;
    this.routeSummaryViaView = routeSummaryViaView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRouteSummaryTopThirdSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRouteSummaryTopThirdSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used for layout params, and attached by hand
    // only when attachToParent is true. A null parent with a true flag fails at addView.
    View root = inflater.inflate(R.layout.include_route_summary_top_third_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRouteSummaryTopThirdSingleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Distance is looked up first, so it is the id reported when both views are missing.
      id = R.id.route_summary_distance_view;
      AceTextView routeSummaryDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryDistanceView == null) {
        break missingId;
      }

      id = R.id.route_summary_via_view;
      // On failure here, id already equals route_summary_via_view, which becomes the reported id.
      AceTextView routeSummaryViaView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryViaView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and a different root type throws
      // ClassCastException.
      return new IncludeRouteSummaryTopThirdSingleBinding((RelativeLayout) rootView,
          routeSummaryDistanceView, routeSummaryViaView);
    }
    // The numeric id is resolved to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
