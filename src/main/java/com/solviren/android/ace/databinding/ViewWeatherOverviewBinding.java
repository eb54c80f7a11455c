/*
 * Gives callers typed handles to a RelativeLayout root and its four text children in the weather
 * overview layout. Both inflate overloads create the layout using the parent only for layout
 * parameters, optionally add the new root to the parent afterwards, and then pass that root to
 * bind. bind finds every child by ID in order and throws naming the first one absent. Only then
 * does it cast the root, which must be a RelativeLayout.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewWeatherOverviewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView currentTemperature;

  @NonNull
  public final AceTextView degreeSymbol;

  @NonNull
  public final AceTextView statusIconFront;

  @NonNull
  public final AceTextView statusIconMiddle;

  private ViewWeatherOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView currentTemperature, @NonNull AceTextView degreeSymbol,
      @NonNull AceTextView statusIconFront, @NonNull AceTextView statusIconMiddle) {
    this.rootView = rootView;
    this.currentTemperature = currentTemperature;
    this.degreeSymbol = degreeSymbol;
    this.statusIconFront = statusIconFront;
    this.statusIconMiddle = statusIconMiddle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWeatherOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached view: no parent supplies layout parameters and nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWeatherOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching; a non-null parent only supplies layout
    // parameters for the root.
    View root = inflater.inflate(R.layout.view_weather_overview, parent, false);
    // Attaching requires a non-null parent; the one-argument overload passes false, so it never
    // reaches this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWeatherOverviewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.current_temperature;
      AceTextView currentTemperature = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (currentTemperature == null) {
        break missingId;
      }

      id = R.id.degree_symbol;
      AceTextView degreeSymbol = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (degreeSymbol == null) {
        break missingId;
      }

      id = R.id.status_icon_front;
      AceTextView statusIconFront = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusIconFront == null) {
        break missingId;
      }

      id = R.id.status_icon_middle;
      AceTextView statusIconMiddle = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (statusIconMiddle == null) {
        break missingId;
      }

      // The root cast runs after the child checks, so a root of the wrong type shows up as
      // ClassCastException only when all four children exist.
      return new ViewWeatherOverviewBinding((RelativeLayout) rootView, currentTemperature,
          degreeSymbol, statusIconFront, statusIconMiddle);
    }
    // The message uses the resource name of the last ID tried, which is the first missing child in
    // lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
