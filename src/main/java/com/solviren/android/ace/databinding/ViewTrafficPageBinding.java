/*
 * Wraps the traffic page layout, a ScrollView that holds a single TrafficView, so callers get that
 * view as a typed field. Inflation always ends in bind, which looks the child up by ID. If the
 * child is absent, bind throws a NullPointerException that names its ID.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.TrafficView;

public final class ViewTrafficPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TrafficView trafficView;

  private ViewTrafficPageBinding(@NonNull ScrollView rootView, @NonNull TrafficView trafficView) {
    this.rootView = rootView;
    this.trafficView = trafficView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrafficPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrafficPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added to it afterwards only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_traffic_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrafficPageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      id = R.id.traffic_view;
      TrafficView trafficView = (TrafficView) ViewBindings.findChildViewById(rootView, id);
      if (trafficView == null) {
        break missingId;
      }

      // A bound root that is not a ScrollView fails this cast with ClassCastException.
      return new ViewTrafficPageBinding((ScrollView) rootView, trafficView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
