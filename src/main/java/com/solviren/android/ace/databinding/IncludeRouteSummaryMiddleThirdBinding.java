/*
 * Binds the middle third of the route summary: a RelativeLayout root with a spacer view, an
 * AceRoundedButton, an AceToggleableTextView and two AceTextViews. bind looks up the five children
 * by id in a fixed order, starting with the spacer, and throws naming the first one not found.
 * Both inflate overloads end in bind, so inflation fails as soon as the layout lacks any of these
 * ids.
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
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.text.AceToggleableTextView;

public final class IncludeRouteSummaryMiddleThirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field is typed as plain View, so any view class carrying route_details_spacer satisfies
   * the lookup.
   */
  @NonNull
  public final View routeDetailsSpacer;

  @NonNull
  public final AceRoundedButton routeSummaryStartNavButton;

  @NonNull
  public final AceTextView routeSummaryTimeView;

  @NonNull
  public final AceToggleableTextView routeSummaryToggleListButton;

  @NonNull
  public final AceTextView routeSummaryTrafficView;

  private IncludeRouteSummaryMiddleThirdBinding(@NonNull RelativeLayout rootView,
      @NonNull View routeDetailsSpacer, @NonNull AceRoundedButton routeSummaryStartNavButton,
      @NonNull AceTextView routeSummaryTimeView,
      @NonNull AceToggleableTextView routeSummaryToggleListButton,
      @NonNull AceTextView routeSummaryTrafficView) {
    this.rootView = rootView;
    this.routeDetailsSpacer = routeDetailsSpacer;
    this.routeSummaryStartNavButton = routeSummaryStartNavButton;
    this.routeSummaryTimeView = routeSummaryTimeView;
    this.routeSummaryToggleListButton = routeSummaryToggleListButton;
    this.routeSummaryTrafficView = routeSummaryTrafficView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRouteSummaryMiddleThirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRouteSummaryMiddleThirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params, and added by hand
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.include_route_summary_middle_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRouteSummaryMiddleThirdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.route_details_spacer;
      // The spacer is searched first, so a layout lacking it reports route_details_spacer even if
      // other ids are also missing.
      View routeDetailsSpacer = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailsSpacer == null) {
        break missingId;
      }

      id = R.id.route_summary_start_nav_button;
      // findChildViewById is generic, so if the view with this id is not an AceRoundedButton, the
      // assignment throws ClassCastException instead of breaking out of the block.
      AceRoundedButton routeSummaryStartNavButton = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryStartNavButton == null) {
        break missingId;
      }

      id = R.id.route_summary_time_view;
      AceTextView routeSummaryTimeView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryTimeView == null) {
        break missingId;
      }

      id = R.id.route_summary_toggle_list_button;
      // The same typed assignment applies here: a view under this id must be an
      // AceToggleableTextView or this line throws.
      AceToggleableTextView routeSummaryToggleListButton = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryToggleListButton == null) {
        break missingId;
      }

      id = R.id.route_summary_traffic_view;
      AceTextView routeSummaryTrafficView = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryTrafficView == null) {
        break missingId;
      }

      // Reaching this point means all five lookups returned views, and the cast still needs a
      // RelativeLayout root.
      return new IncludeRouteSummaryMiddleThirdBinding((RelativeLayout) rootView,
          routeDetailsSpacer, routeSummaryStartNavButton, routeSummaryTimeView,
          routeSummaryToggleListButton, routeSummaryTrafficView);
    }
    // id holds the last assigned id, which is the one whose lookup failed, and it is resolved to
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
