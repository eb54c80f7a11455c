/*
 * Binds the info_bar_icons_view layout to typed references. inflate parses the layout and hands
 * its root to bind. bind looks up five AceRoundedButton children by id, and the private
 * constructor stores them along with the LinearLayout root. Because bind throws when any of the
 * five ids is absent, a returned instance always holds five non-null buttons.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;

public final class InfoBarIconsViewBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceRoundedButton favoriteButton;

  @NonNull
  public final AceRoundedButton phoneButton;

  @NonNull
  public final AceRoundedButton removeButton;

  @NonNull
  public final AceRoundedButton shareButton;

  @NonNull
  public final AceRoundedButton websiteButton;

  private InfoBarIconsViewBinding(@NonNull LinearLayout rootView,
      @NonNull AceRoundedButton favoriteButton, @NonNull AceRoundedButton phoneButton,
      @NonNull AceRoundedButton removeButton, @NonNull AceRoundedButton shareButton,
      @NonNull AceRoundedButton websiteButton) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.phoneButton = phoneButton;
    this.removeButton = removeButton;
    this.shareButton = shareButton;
    this.websiteButton = websiteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoBarIconsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoBarIconsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only shapes the layout params, and the
    // addView below is the only attachment. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.info_bar_icons_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoBarIconsViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run in field order and stop at the first null. If phone_button and share_button
    // are both absent, the exception names only phone_button.
    missingId: {
      id = R.id.favorite_button;
      AceRoundedButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.phone_button;
      AceRoundedButton phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.remove_button;
      AceRoundedButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      AceRoundedButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.website_button;
      AceRoundedButton websiteButton = ViewBindings.findChildViewById(rootView, id);
      if (websiteButton == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other root type fails here with
      // ClassCastException, after all five lookups have succeeded.
      return new InfoBarIconsViewBinding((LinearLayout) rootView, favoriteButton, phoneButton,
          removeButton, shareButton, websiteButton);
    }
    // id still holds the value from the failing lookup, and getResourceName turns it into a
    // readable package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
