/*
 * Binds the search_bar_get_directions_button layout: a LinearLayout root with an icon text view
 * and a label text view below it. The search bar's bind reaches this class through bind on its
 * get-directions sub-view, and the inflate overloads let the part be built alone. bind looks up
 * both children before the private constructor runs, so the fields are never null on a returned
 * instance.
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
import com.solviren.android.ace.ui.text.AceTextView;

public final class SearchBarGetDirectionsButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView searchBarGetDirectionsIcon;

  @NonNull
  public final AceTextView searchBarGetDirectionsLabel;

  private SearchBarGetDirectionsButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView searchBarGetDirectionsIcon,
      @NonNull AceTextView searchBarGetDirectionsLabel) {
    this.rootView = rootView;
    this.searchBarGetDirectionsIcon = searchBarGetDirectionsIcon;
    this.searchBarGetDirectionsLabel = searchBarGetDirectionsLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarGetDirectionsButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarGetDirectionsButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this step; attaching, if requested, happens
    // through addView, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.search_bar_get_directions_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarGetDirectionsButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The icon is looked up before the label, so a layout missing both reports the icon.
    missingId: {
      id = R.id.search_bar_get_directions_icon;
      AceTextView searchBarGetDirectionsIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarGetDirectionsIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_get_directions_label;
      AceTextView searchBarGetDirectionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchBarGetDirectionsLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after both
      // lookups succeed.
      return new SearchBarGetDirectionsButtonBinding((LinearLayout) rootView,
          searchBarGetDirectionsIcon, searchBarGetDirectionsLabel);
    }
    // The resource name of the first missing id goes into the message instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
