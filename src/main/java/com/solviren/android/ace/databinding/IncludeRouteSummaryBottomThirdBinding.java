/*
 * Binds the bottom third of the route summary: a RelativeLayout root with four required
 * AceTextView children. bind looks each one up by id in a fixed order, stops at the first that is
 * absent and throws naming it. Otherwise it builds a binding whose four fields are all non-null.
 * Both inflate overloads end in bind, so a layout missing any of the four ids fails at inflation
 * time.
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

public final class IncludeRouteSummaryBottomThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView routeSummaryAdvisementView;

  @NonNull
  public final AceTextView routeSummaryApologyView;

  @NonNull
  public final AceTextView routeSummaryClosureView;

  @NonNull
  public final AceTextView routeSummaryMaybeView;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no field can be null.
   */
  private IncludeRouteSummaryBottomThirdBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView routeSummaryAdvisementView, @NonNull AceTextView routeSummaryApologyView,
      @NonNull AceTextView routeSummaryClosureView, @NonNull AceTextView routeSummaryMaybeView) {
    this.rootView = rootView;
    this.routeSummaryAdvisementView = routeSummaryAdvisementView;
    this.routeSummaryApologyView = routeSummaryApologyView;
    this.routeSummaryClosureView = routeSummaryClosureView;
    this.routeSummaryMaybeView = routeSummaryMaybeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRouteSummaryBottomThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRouteSummaryBottomThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params, and attached by
    // hand when attachToParent is true. A null parent with a true flag fails at addView.
    View root = inflater.inflate(R.layout.include_route_summary_bottom_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRouteSummaryBottomThirdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If all four views were absent, only route_summary_advisement_view would be reported, because
    // the first failed lookup leaves the block. Once that one is fixed, a rebind would report
    // route_summary_apology_view next.
    missingId: {
      id = R.id.route_summary_advisement_view;
      AceTextView routeSummaryAdvisementView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryAdvisementView == null) {
        break missingId;
      }

      id = R.id.route_summary_apology_view;
      AceTextView routeSummaryApologyView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryApologyView == null) {
        break missingId;
      }

      id = R.id.route_summary_closure_view;
      AceTextView routeSummaryClosureView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryClosureView == null) {
        break missingId;
      }

      // This is the last check, so reaching the return below means all four views exist.
      id = R.id.route_summary_maybe_view;
      AceTextView routeSummaryMaybeView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryMaybeView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and any other root type throws
      // ClassCastException.
      return new IncludeRouteSummaryBottomThirdBinding((RelativeLayout) rootView,
          routeSummaryAdvisementView, routeSummaryApologyView, routeSummaryClosureView,
          routeSummaryMaybeView);
    }
    // The message names the id of the first failed lookup, taken from id as it stood at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
