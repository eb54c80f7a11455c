/*
 * Binds the view_route_summary_single layout, a RelativeLayout with three included sections, to
 * nested bindings. It follows the same steps as ViewRouteSummaryBinding. Bottom and middle are
 * bound with the same binding classes, but the top section uses
 * IncludeRouteSummaryTopThirdSingleBinding. bind resolves each section's include root by id and
 * passes it to that section's binding.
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

public final class ViewRouteSummarySingleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncludeRouteSummaryBottomThirdBinding bottomThird;

  @NonNull
  public final IncludeRouteSummaryMiddleThirdBinding middleThird;

  @NonNull
  public final RelativeLayout routeSummaryLayout;

  @NonNull
  public final IncludeRouteSummaryTopThirdSingleBinding topThird;

  private ViewRouteSummarySingleBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeRouteSummaryBottomThirdBinding bottomThird,
      @NonNull IncludeRouteSummaryMiddleThirdBinding middleThird,
      @NonNull RelativeLayout routeSummaryLayout,
      @NonNull IncludeRouteSummaryTopThirdSingleBinding topThird) {
    this.rootView = rootView;
    this.bottomThird = bottomThird;
    this.middleThird = middleThird;
    this.routeSummaryLayout = routeSummaryLayout;
    this.topThird = topThird;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteSummarySingleBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteSummarySingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the parent only supplies layout parameters, and a true
    // attachToParent requires it to be non-null.
    View root = inflater.inflate(R.layout.view_route_summary_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteSummarySingleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups run bottom, middle, then top. If top_third is missing, the bottom and middle
    // bindings are built first and discarded when the exception is thrown, and the message names
    // top_third.
    missingId: {
      id = R.id.bottom_third;
      View bottomThird = ViewBindings.findChildViewById(rootView, id);
      if (bottomThird == null) {
        break missingId;
      }
      IncludeRouteSummaryBottomThirdBinding binding_bottomThird = IncludeRouteSummaryBottomThirdBinding.bind(bottomThird);

      id = R.id.middle_third;
      View middleThird = ViewBindings.findChildViewById(rootView, id);
      if (middleThird == null) {
        break missingId;
      }
      IncludeRouteSummaryMiddleThirdBinding binding_middleThird = IncludeRouteSummaryMiddleThirdBinding.bind(middleThird);

      // Taken from the root rather than by id, so it cannot fail and leaves id unchanged.
      RelativeLayout routeSummaryLayout = (RelativeLayout) rootView;

      id = R.id.top_third;
      View topThird = ViewBindings.findChildViewById(rootView, id);
      if (topThird == null) {
        break missingId;
      }
      // The include under R.id.top_third is bound with the single-variant class; the id itself is
      // the same one ViewRouteSummaryBinding looks up.
      IncludeRouteSummaryTopThirdSingleBinding binding_topThird = IncludeRouteSummaryTopThirdSingleBinding.bind(topThird);

      // The root appears both as rootView and as routeSummaryLayout.
      return new ViewRouteSummarySingleBinding((RelativeLayout) rootView, binding_bottomThird, binding_middleThird, routeSummaryLayout, binding_topThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
