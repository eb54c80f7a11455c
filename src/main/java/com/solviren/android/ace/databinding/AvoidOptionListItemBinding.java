/*
 * Binds one row of avoid options: a RelativeLayout root with a toggle switch and a label. bind
 * finds the switch, treats the root as the option layout, then finds the label. It returns all
 * three with the root, or throws naming the missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class AvoidOptionListItemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat aceToggleSwitch;

  /**
   * Same object as the root view, exposed under its own name.
   */
  @NonNull
  public final RelativeLayout allowOptionLayout;

  @NonNull
  public final AceTextView avoidLabel;

  private AvoidOptionListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat aceToggleSwitch, @NonNull RelativeLayout allowOptionLayout,
      @NonNull AceTextView avoidLabel) {
    this.rootView = rootView;
    this.aceToggleSwitch = aceToggleSwitch;
    this.allowOptionLayout = allowOptionLayout;
    this.avoidLabel = avoidLabel;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvoidOptionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvoidOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only lends layout parameters; with attachToParent true a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.avoid_option_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvoidOptionListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ace_toggle_switch;
      SwitchCompat aceToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aceToggleSwitch == null) {
        break missingId;
      }

      // The cast sits between the lookups, so a missing switch is reported before a
      // non-RelativeLayout root would throw ClassCastException. A missing label is checked only
      // after the cast succeeds.
      RelativeLayout allowOptionLayout = (RelativeLayout) rootView;

      id = R.id.avoid_label;
      AceTextView avoidLabel = ViewBindings.findChildViewById(rootView, id);
      if (avoidLabel == null) {
        break missingId;
      }

      return new AvoidOptionListItemBinding((RelativeLayout) rootView, aceToggleSwitch,
          allowOptionLayout, avoidLabel);
    }
    // If the label is missing, id holds R.id.avoid_label and the message ends in id/avoid_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
