/*
 * Holds typed references to the views of the route_stop_container layout: a RelativeLayout root
 * and five children, one of them an ImageView and the rest AceTextViews. An instance comes either
 * from inflate, which builds the layout and hands its root to bind, or from bind on a view that is
 * already inflated. bind finds every required child before the private constructor runs, so each
 * public field is non-null once an instance exists, and none of them is reassigned later.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class RouteStopContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView routeStopDeleteButton;

  @NonNull
  public final ImageView routeStopPositionIcon;

  @NonNull
  public final AceTextView routeStopReorderGrip;

  @NonNull
  public final AceTextView routeStopTitle;

  @NonNull
  public final AceTextView routeStopTitleLabel;

  /**
   * Private so that the only way in is bind, which has already checked each of these views against
   * null.
   */
  private RouteStopContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView routeStopDeleteButton, @NonNull ImageView routeStopPositionIcon,
      @NonNull AceTextView routeStopReorderGrip, @NonNull AceTextView routeStopTitle,
      @NonNull AceTextView routeStopTitleLabel) {
    this.rootView = rootView;
    this.routeStopDeleteButton = routeStopDeleteButton;
    this.routeStopPositionIcon = routeStopPositionIcon;
    this.routeStopReorderGrip = routeStopReorderGrip;
    this.routeStopTitle = routeStopTitle;
    this.routeStopTitleLabel = routeStopTitleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteStopContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no layout params from a parent and ends up attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteStopContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false every time, and any attaching is done by addView below, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.route_stop_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteStopContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Children are searched below rootView in a fixed order, so if the delete button and the title
    // are both absent, the exception names the delete button's id.
    missingId: {
      id = R.id.route_stop_delete_button;
      AceTextView routeStopDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (routeStopDeleteButton == null) {
        break missingId;
      }

      id = R.id.route_stop_position_icon;
      ImageView routeStopPositionIcon = ViewBindings.findChildViewById(rootView, id);
      if (routeStopPositionIcon == null) {
        break missingId;
      }

      id = R.id.route_stop_reorder_grip;
      AceTextView routeStopReorderGrip = ViewBindings.findChildViewById(rootView, id);
      if (routeStopReorderGrip == null) {
        break missingId;
      }

      id = R.id.route_stop_title;
      AceTextView routeStopTitle = ViewBindings.findChildViewById(rootView, id);
      if (routeStopTitle == null) {
        break missingId;
      }

      id = R.id.route_stop_title_label;
      AceTextView routeStopTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (routeStopTitleLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the bound root is not a RelativeLayout, even
      // though all five children were found.
      return new RouteStopContainerBinding((RelativeLayout) rootView, routeStopDeleteButton,
          routeStopPositionIcon, routeStopReorderGrip, routeStopTitle, routeStopTitleLabel);
    }
    // getResourceName turns the numeric id into its package:id/entry form, so the message names
    // the view the layout lacks instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
