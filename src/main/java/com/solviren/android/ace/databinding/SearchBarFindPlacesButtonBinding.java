/*
 * Binds the search_bar_find_places_button layout, a LinearLayout holding an icon text view and a
 * label text view. SearchBarBinding.bind calls bind here on the matching sub-view of the search
 * bar, while the inflate overloads build the part on its own. Both children must be found below
 * the root, or bind throws before any instance exists.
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

public final class SearchBarFindPlacesButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView searchBarFindPlacesButtonIcon;

  @NonNull
  public final AceTextView searchBarFindPlacesLabel;

  private SearchBarFindPlacesButtonBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView searchBarFindPlacesButtonIcon,
      @NonNull AceTextView searchBarFindPlacesLabel) {
    this.rootView = rootView;
    this.searchBarFindPlacesButtonIcon = searchBarFindPlacesButtonIcon;
    this.searchBarFindPlacesLabel = searchBarFindPlacesLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarFindPlacesButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarFindPlacesButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params without attaching
    // it; addView does the attaching only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_bar_find_places_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarFindPlacesButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The icon is checked first, so a view lacking both children reports the icon's id.
    missingId: {
      id = R.id.search_bar_find_places_button_icon;
      AceTextView searchBarFindPlacesButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarFindPlacesButtonIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_find_places_label;
      AceTextView searchBarFindPlacesLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchBarFindPlacesLabel == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed in, for example by the search bar, is not a
      // LinearLayout.
      return new SearchBarFindPlacesButtonBinding((LinearLayout) rootView,
          searchBarFindPlacesButtonIcon, searchBarFindPlacesLabel);
    }
    // Reached only after a break; the numeric id is turned into its resource name so the message
    // points at the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
