/*
 * Binds the view_route_summary layout, a RelativeLayout holding three included sections, to nested
 * bindings for its top, middle and bottom parts. For each section, bind finds the include's root
 * by id and hands it to that section's own binding class. The root is exposed both through getRoot
 * and as routeSummaryLayout.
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

public final class ViewRouteSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IncludeRouteSummaryBottomThirdBinding bottomThird;

  @NonNull
  public final IncludeRouteSummaryMiddleThirdBinding middleThird;

  @NonNull
  public final RelativeLayout routeSummaryLayout;

  @NonNull
  public final IncludeRouteSummaryTopThirdBinding topThird;

  private ViewRouteSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull IncludeRouteSummaryBottomThirdBinding bottomThird,
      @NonNull IncludeRouteSummaryMiddleThirdBinding middleThird,
      @NonNull RelativeLayout routeSummaryLayout,
      @NonNull IncludeRouteSummaryTopThirdBinding topThird) {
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
  public static ViewRouteSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; a true attachToParent needs a non-null parent, since addView is
    // then called on it.
    View root = inflater.inflate(R.layout.view_route_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Sections are resolved in the order bottom, middle, top, and id always holds the include
    // currently being searched. If middle_third is absent, the message names it even though the
    // bottom section was already bound and is then dropped.
    missingId: {
      id = R.id.bottom_third;
      View bottomThird = ViewBindings.findChildViewById(rootView, id);
      if (bottomThird == null) {
        break missingId;
      }
      // The nested bind receives only the include's root, so that section's children are looked up
      // inside it.
      IncludeRouteSummaryBottomThirdBinding binding_bottomThird = IncludeRouteSummaryBottomThirdBinding.bind(bottomThird);

      id = R.id.middle_third;
      View middleThird = ViewBindings.findChildViewById(rootView, id);
      if (middleThird == null) {
        break missingId;
      }
      IncludeRouteSummaryMiddleThirdBinding binding_middleThird = IncludeRouteSummaryMiddleThirdBinding.bind(middleThird);

      // This is the root itself, not a lookup, so it cannot break; it sits between two lookups
      // without changing id.
      RelativeLayout routeSummaryLayout = (RelativeLayout) rootView;

      id = R.id.top_third;
      View topThird = ViewBindings.findChildViewById(rootView, id);
      if (topThird == null) {
        break missingId;
      }
      IncludeRouteSummaryTopThirdBinding binding_topThird = IncludeRouteSummaryTopThirdBinding.bind(topThird);

      // Passes the root twice, once as rootView and once as routeSummaryLayout, so both refer to
      // one view.
      return new ViewRouteSummaryBinding((RelativeLayout) rootView, binding_bottomThird, binding_middleThird, routeSummaryLayout, binding_topThird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
