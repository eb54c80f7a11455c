/*
 * Binds the top third of the route summary: a RelativeLayout root holding a distance AceTextView
 * and a via AceTextView. bind looks up the two children by id, distance first, and throws naming
 * the first one not found. Both inflate overloads produce the view and hand it to bind.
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

public final class IncludeRouteSummaryTopThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView routeSummaryDistanceView;

  @NonNull
  public final AceTextView routeSummaryViaView;

  /**
   * Only bind calls this, and only after both lookups return non-null views.
   */
  private IncludeRouteSummaryTopThirdBinding(@NonNull RelativeLayout rootView,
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
  public static IncludeRouteSummaryTopThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRouteSummaryTopThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent supplying layout params, and added by hand when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_route_summary_top_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRouteSummaryTopThirdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so when both views are missing the error names route_summary_distance_view.
      id = R.id.route_summary_distance_view;
      AceTextView routeSummaryDistanceView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryDistanceView == null) {
        break missingId;
      }

      id = R.id.route_summary_via_view;
      // If this view is missing, id has already moved to route_summary_via_view, so that is the id
      // reported.
      AceTextView routeSummaryViaView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryViaView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, and any other root type throws
      // ClassCastException.
      return new IncludeRouteSummaryTopThirdBinding((RelativeLayout) rootView,
          routeSummaryDistanceView, routeSummaryViaView);
    }
    // The missing id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
