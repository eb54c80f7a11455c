/*
 * Gives typed access to an on-map control overlay held under a RelativeLayout root: speed
 * displays, a location marker, a weather view, and GPS, perspective and zoom buttons. inflate
 * builds the layout and hands its root to bind. bind finds ten child views by id in a fixed order
 * and returns a binding holding all of them, or throws naming the first one absent. Every field is
 * final and set once, so a binding reflects the tree as it was at bind time.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.button.AceOnMapSymbolButton;
import com.solviren.android.ace.ui.speed.CurrentSpeedView;
import com.solviren.android.ace.ui.speed.SpeedLimitView;
import com.solviren.android.ace.ui.text.AceTextView;
import com.solviren.android.ace.ui.weather.WeatherOverviewView;
import com.solviren.android.maps.location.LocationMarkerView;

public final class ActiveSubviewControlsBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the root itself, the same object as rootView, not a separate child.
   */
  @NonNull
  public final RelativeLayout activeSubviewControls;

  @NonNull
  public final CurrentSpeedView currentSpeedCircle;

  @NonNull
  public final AceOnMapSymbolButton gpsButton;

  @NonNull
  public final LocationMarkerView locview;

  @NonNull
  public final AceOnMapSymbolButton perspectiveButton;

  @NonNull
  public final SpeedLimitView speedLimitView;

  @NonNull
  public final WeatherOverviewView weatherFinger;

  @NonNull
  public final LinearLayout zoomControlsLayout;

  @NonNull
  public final AceTextView zoomDebugDisplay;

  @NonNull
  public final AceOnMapSymbolButton zoomInButton;

  @NonNull
  public final AceOnMapSymbolButton zoomOutButton;

  private ActiveSubviewControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activeSubviewControls, @NonNull CurrentSpeedView currentSpeedCircle,
      @NonNull AceOnMapSymbolButton gpsButton, @NonNull LocationMarkerView locview,
      @NonNull AceOnMapSymbolButton perspectiveButton, @NonNull SpeedLimitView speedLimitView,
      @NonNull WeatherOverviewView weatherFinger, @NonNull LinearLayout zoomControlsLayout,
      @NonNull AceTextView zoomDebugDisplay, @NonNull AceOnMapSymbolButton zoomInButton,
      @NonNull AceOnMapSymbolButton zoomOutButton) {
    this.rootView = rootView;
    this.activeSubviewControls = activeSubviewControls;
    this.currentSpeedCircle = currentSpeedCircle;
    this.gpsButton = gpsButton;
    this.locview = locview;
    this.perspectiveButton = perspectiveButton;
    this.speedLimitView = speedLimitView;
    this.weatherFinger = weatherFinger;
    this.zoomControlsLayout = zoomControlsLayout;
    this.zoomDebugDisplay = zoomDebugDisplay;
    this.zoomInButton = zoomInButton;
    this.zoomOutButton = zoomOutButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSubviewControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are applied to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiveSubviewControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets parent supply layout parameters without adding the
    // root; adding happens below only on request, so attachToParent true needs a non-null parent
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.active_subview_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding the inflated root rather than parent keeps the lookups confined to this layout even
    // after it has been attached.
    return bind(root);
  }

  @NonNull
  public static ActiveSubviewControlsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast rather than looked up because findChildViewById skips rootView itself; a
      // root that is not a RelativeLayout fails here with ClassCastException before any lookup
      // runs.
      RelativeLayout activeSubviewControls = (RelativeLayout) rootView;

      id = R.id.current_speed_circle;
      // Lookups run in field order and stop at the first null, so with both gps_button and
      // zoom_in_button missing only gps_button is reported.
      CurrentSpeedView currentSpeedCircle = ViewBindings.findChildViewById(rootView, id);
      if (currentSpeedCircle == null) {
        break missingId;
      }

      id = R.id.gps_button;
      AceOnMapSymbolButton gpsButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsButton == null) {
        break missingId;
      }

      id = R.id.locview;
      LocationMarkerView locview = ViewBindings.findChildViewById(rootView, id);
      if (locview == null) {
        break missingId;
      }

      id = R.id.perspective_button;
      AceOnMapSymbolButton perspectiveButton = ViewBindings.findChildViewById(rootView, id);
      if (perspectiveButton == null) {
        break missingId;
      }

      id = R.id.speed_limit_view;
      SpeedLimitView speedLimitView = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitView == null) {
        break missingId;
      }

      id = R.id.weather_finger;
      WeatherOverviewView weatherFinger = ViewBindings.findChildViewById(rootView, id);
      if (weatherFinger == null) {
        break missingId;
      }

      id = R.id.zoom_controls_layout;
      LinearLayout zoomControlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomControlsLayout == null) {
        break missingId;
      }

      id = R.id.zoom_debug_display;
      AceTextView zoomDebugDisplay = ViewBindings.findChildViewById(rootView, id);
      if (zoomDebugDisplay == null) {
        break missingId;
      }

      id = R.id.zoom_in_button;
      AceOnMapSymbolButton zoomInButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomInButton == null) {
        break missingId;
      }

      id = R.id.zoom_out_button;
      AceOnMapSymbolButton zoomOutButton = ViewBindings.findChildViewById(rootView, id);
      if (zoomOutButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded, so every field is non-null as its annotation
      // promises.
      return new ActiveSubviewControlsBinding((RelativeLayout) rootView, activeSubviewControls,
          currentSpeedCircle, gpsButton, locview, perspectiveButton, speedLimitView, weatherFinger,
          zoomControlsLayout, zoomDebugDisplay, zoomInButton, zoomOutButton);
    }
    // id still holds the lookup that failed, so a missing zoom_out_button yields a message ending
    // in id/zoom_out_button, in the package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
