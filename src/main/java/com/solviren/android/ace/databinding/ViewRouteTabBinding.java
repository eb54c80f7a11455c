/*
 * Binds view_route_tab, a RelativeLayout root with a text label and an indicator view, to typed
 * fields. Both inflate overloads end in bind, which requires both children and throws naming the
 * first one it cannot find.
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

public final class ViewRouteTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView routeTabLabel;

  /**
   * Typed as plain View, so any view class placed under this id is accepted.
   */
  @NonNull
  public final View routeTabSelectedIndicator;

  private ViewRouteTabBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView routeTabLabel, @NonNull View routeTabSelectedIndicator) {
    this.rootView = rootView;
    this.routeTabLabel = routeTabLabel;
    this.routeTabSelectedIndicator = routeTabSelectedIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; with attachToParent true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.view_route_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteTabBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The label is looked up first, so if both children are missing only route_tab_label is
    // reported.
    missingId: {
      id = R.id.route_tab_label;
      AceTextView routeTabLabel = ViewBindings.findChildViewById(rootView, id);
      if (routeTabLabel == null) {
        break missingId;
      }

      id = R.id.route_tab_selected_indicator;
      View routeTabSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (routeTabSelectedIndicator == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both children
      // were found.
      return new ViewRouteTabBinding((RelativeLayout) rootView, routeTabLabel,
          routeTabSelectedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
