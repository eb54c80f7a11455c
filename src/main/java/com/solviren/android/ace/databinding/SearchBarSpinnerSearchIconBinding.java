/*
 * Binds the search_bar_spinner_search_icon layout: a FrameLayout root holding a search icon text
 * view and a ProgressBar. inflate creates the layout from its resource and then calls bind, which
 * can also be used alone on an existing view. Each child must be found below the root before the
 * private constructor stores it, so a returned binding has no null fields.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class SearchBarSpinnerSearchIconBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AceTextView searchBarSearchIcon;

  @NonNull
  public final ProgressBar searchBarSpinnerIcon;

  private SearchBarSpinnerSearchIconBinding(@NonNull FrameLayout rootView,
      @NonNull AceTextView searchBarSearchIcon, @NonNull ProgressBar searchBarSpinnerIcon) {
    this.rootView = rootView;
    this.searchBarSearchIcon = searchBarSearchIcon;
    this.searchBarSpinnerIcon = searchBarSpinnerIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarSpinnerSearchIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attaches nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarSpinnerSearchIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent at this point; the root is added with addView only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.search_bar_spinner_search_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarSpinnerSearchIconBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The search icon is checked before the spinner, so a layout without either reports the search
    // icon's id.
    missingId: {
      id = R.id.search_bar_search_icon;
      AceTextView searchBarSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarSearchIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_spinner_icon;
      ProgressBar searchBarSpinnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchBarSpinnerIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout; another type fails this cast with ClassCastException.
      return new SearchBarSpinnerSearchIconBinding((FrameLayout) rootView, searchBarSearchIcon,
          searchBarSpinnerIcon);
    }
    // The message carries the resource name of the first missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
