/*
 * Binds a venue event row laid out in a RelativeLayout, exposing its buy button, event name and
 * two start texts as typed fields. Either inflate overload reads the layout and passes its root to
 * bind, and bind can also be called on a row that already exists. Each child is looked up by ID in
 * the order buy_button, name, start_primary, start_secondary. The first one missing ends the call
 * with a NullPointerException that names it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewVenueEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buyButton;

  @NonNull
  public final AceTextView name;

  @NonNull
  public final AceTextView startPrimary;

  @NonNull
  public final AceTextView startSecondary;

  private ViewVenueEventBinding(@NonNull RelativeLayout rootView, @NonNull Button buyButton,
      @NonNull AceTextView name, @NonNull AceTextView startPrimary,
      @NonNull AceTextView startSecondary) {
    this.rootView = rootView;
    this.buyButton = buyButton;
    this.name = name;
    this.startPrimary = startPrimary;
    this.startSecondary = startSecondary;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVenueEventBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row root receives no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVenueEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row root. When attachToParent is true the
    // root is added afterwards, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.view_venue_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVenueEventBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      id = R.id.buy_button;
      Button buyButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buyButton == null) {
        break missingId;
      }

      id = R.id.name;
      AceTextView name = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.start_primary;
      AceTextView startPrimary = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (startPrimary == null) {
        break missingId;
      }

      id = R.id.start_secondary;
      AceTextView startSecondary = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (startSecondary == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after all four
      // children were found.
      return new ViewVenueEventBinding((RelativeLayout) rootView, buyButton, name, startPrimary,
          startSecondary);
    }
    // id holds the last ID tried, which is the one that came back null, so the message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
