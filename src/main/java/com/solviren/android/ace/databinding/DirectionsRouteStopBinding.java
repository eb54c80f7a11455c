/*
 * Wraps the directions route stop layout, whose root is a RouteStopView. The binding has no child
 * fields, so callers reach everything through the view returned by getRoot.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.directions.RouteStopView;

public final class DirectionsRouteStopBinding implements ViewBinding {
  @NonNull
  private final RouteStopView rootView;

  private DirectionsRouteStopBinding(@NonNull RouteStopView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RouteStopView getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionsRouteStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionsRouteStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only lends layout params; attaching is done by the explicit addView,
    // so the RouteStopView itself is what gets bound.
    View root = inflater.inflate(R.layout.directions_route_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionsRouteStopBinding bind(@NonNull View rootView) {
    // A cast of null would succeed silently, so a null root is rejected here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other class fails here with ClassCastException.
    return new DirectionsRouteStopBinding((RouteStopView) rootView);
  }
}
