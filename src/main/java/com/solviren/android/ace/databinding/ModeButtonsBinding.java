/*
 * Inflates the mode_buttons layout straight into a required parent and binds three
 * AceRoundedButton children found beneath it. Here the parent itself becomes the root, so getRoot
 * returns the container the buttons were added to. bind looks the buttons up in bike, drive, walk
 * order and throws, naming the first one that is absent.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;

public final class ModeButtonsBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given, with no cast, so it may be any View type.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AceRoundedButton bikeButton;

  @NonNull
  public final AceRoundedButton driveButton;

  @NonNull
  public final AceRoundedButton walkButton;

  private ModeButtonsBinding(@NonNull View rootView, @NonNull AceRoundedButton bikeButton,
      @NonNull AceRoundedButton driveButton, @NonNull AceRoundedButton walkButton) {
    this.rootView = rootView;
    this.bikeButton = bikeButton;
    this.driveButton = driveButton;
    this.walkButton = walkButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required: the layout's views are added into it and then looked up under it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this two-argument overload attaches the inflated views to parent, so
    // bind can find them as parent's descendants.
    inflater.inflate(R.layout.mode_buttons, parent);
    // Binds parent, not the inflated view, so the holder's root is the caller's container.
    return bind(parent);
  }

  @NonNull
  public static ModeButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.bike_button;
      AceRoundedButton bikeButton = ViewBindings.findChildViewById(rootView, id);
      if (bikeButton == null) {
        break missingId;
      }

      id = R.id.drive_button;
      AceRoundedButton driveButton = ViewBindings.findChildViewById(rootView, id);
      if (driveButton == null) {
        break missingId;
      }

      id = R.id.walk_button;
      AceRoundedButton walkButton = ViewBindings.findChildViewById(rootView, id);
      if (walkButton == null) {
        break missingId;
      }

      // No cast here, so bind accepts any View whose subtree holds all three buttons.
      return new ModeButtonsBinding(rootView, bikeButton, driveButton, walkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only drive_button is absent, the lookup passes bike_button and then breaks
    // with id set to drive_button, so the message names it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
