/*
 * Binds the ten children of the view_speed_limit layout to typed fields. inflate adds the layout's
 * views straight into a caller-supplied parent and then binds that parent. As a result, the
 * binding's root is the caller's ViewGroup rather than a view created from the layout. Every child
 * is required, and bind throws on the first missing one, naming its id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewSpeedLimitBinding implements ViewBinding {
  /**
   * Typed as View, not a layout class; it holds whatever was passed to bind, which after inflate
   * is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout frameTitle;

  @NonNull
  public final AceTextView schoolZoneBadge;

  @NonNull
  public final AceTextView schoolZoneText;

  @NonNull
  public final AceTextView speedLimit;

  @NonNull
  public final AceTextView speedLimitKph;

  @NonNull
  public final RelativeLayout speedLimitSign;

  @NonNull
  public final AceTextView speedLimitTitle;

  @NonNull
  public final AceTextView speedLimitTitleMetric;

  @NonNull
  public final AceTextView speedLimitUnknown;

  @NonNull
  public final FrameLayout speedValueFrame;

  private ViewSpeedLimitBinding(@NonNull View rootView, @NonNull FrameLayout frameTitle,
      @NonNull AceTextView schoolZoneBadge, @NonNull AceTextView schoolZoneText,
      @NonNull AceTextView speedLimit, @NonNull AceTextView speedLimitKph,
      @NonNull RelativeLayout speedLimitSign, @NonNull AceTextView speedLimitTitle,
      @NonNull AceTextView speedLimitTitleMetric, @NonNull AceTextView speedLimitUnknown,
      @NonNull FrameLayout speedValueFrame) {
    this.rootView = rootView;
    this.frameTitle = frameTitle;
    this.schoolZoneBadge = schoolZoneBadge;
    this.schoolZoneText = schoolZoneText;
    this.speedLimit = speedLimit;
    this.speedLimitKph = speedLimitKph;
    this.speedLimitSign = speedLimitSign;
    this.speedLimitTitle = speedLimitTitle;
    this.speedLimitTitleMetric = speedLimitTitleMetric;
    this.speedLimitUnknown = speedLimitUnknown;
    this.speedValueFrame = speedValueFrame;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate, this returns the parent given by the caller, not a view created from the
    // layout.
    return rootView;
  }

  @NonNull
  public static ViewSpeedLimitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked despite @NonNull because the annotation is not enforced at runtime. A null fails
    // here with the parameter name instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the layout's content to parent. That
    // is why there is no attachToParent choice and no overload without a parent.
    inflater.inflate(R.layout.view_speed_limit, parent);
    // bind searches the whole parent, so views the parent already held before this call are also
    // candidates for each id.
    return bind(parent);
  }

  @NonNull
  public static ViewSpeedLimitBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Ten lookups run in a fixed order, and id is set before each one. For example, a tree lacking
    // only speed_limit_unknown passes eight checks and breaks with id at R.id.speed_limit_unknown.
    missingId: {
      id = R.id.frame_title;
      FrameLayout frameTitle = ViewBindings.findChildViewById(rootView, id);
      if (frameTitle == null) {
        break missingId;
      }

      id = R.id.school_zone_badge;
      AceTextView schoolZoneBadge = ViewBindings.findChildViewById(rootView, id);
      if (schoolZoneBadge == null) {
        break missingId;
      }

      id = R.id.school_zone_text;
      AceTextView schoolZoneText = ViewBindings.findChildViewById(rootView, id);
      if (schoolZoneText == null) {
        break missingId;
      }

      id = R.id.speed_limit;
      AceTextView speedLimit = ViewBindings.findChildViewById(rootView, id);
      if (speedLimit == null) {
        break missingId;
      }

      id = R.id.speed_limit_kph;
      AceTextView speedLimitKph = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitKph == null) {
        break missingId;
      }

      id = R.id.speed_limit_sign;
      RelativeLayout speedLimitSign = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitSign == null) {
        break missingId;
      }

      id = R.id.speed_limit_title;
      AceTextView speedLimitTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitTitle == null) {
        break missingId;
      }

      id = R.id.speed_limit_title_metric;
      AceTextView speedLimitTitleMetric = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitTitleMetric == null) {
        break missingId;
      }

      id = R.id.speed_limit_unknown;
      AceTextView speedLimitUnknown = ViewBindings.findChildViewById(rootView, id);
      if (speedLimitUnknown == null) {
        break missingId;
      }

      id = R.id.speed_value_frame;
      FrameLayout speedValueFrame = ViewBindings.findChildViewById(rootView, id);
      if (speedValueFrame == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any view type is accepted as the root.
      return new ViewSpeedLimitBinding(rootView, frameTitle, schoolZoneBadge, schoolZoneText,
          speedLimit, speedLimitKph, speedLimitSign, speedLimitTitle, speedLimitTitleMetric,
          speedLimitUnknown, speedValueFrame);
    }
    // Reached only through a break, with id still set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
