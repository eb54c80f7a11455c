/*
 * Wraps the fragment_icon_and_theme layout so callers get its LinearLayout root and the
 * ExpandableListView inside it. inflate builds the tree, and bind checks that the list exists
 * before constructing the instance.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class FragmentIconAndThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView iconsAndThemesList;

  private FragmentIconAndThemeBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView iconsAndThemesList) {
    this.rootView = rootView;
    this.iconsAndThemesList = iconsAndThemesList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIconAndThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIconAndThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching is done by the addView below
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_icon_and_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIconAndThemeBinding bind(@NonNull View rootView) {
    // The required child is looked up; a missing id is reported below.
    int id;
    missingId: {
      id = R.id.icons_and_themes_list;
      ExpandableListView iconsAndThemesList = ViewBindings.findChildViewById(rootView, id);
      if (iconsAndThemesList == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; another root type throws ClassCastException rather
      // than the missing-view error.
      return new FragmentIconAndThemeBinding((LinearLayout) rootView, iconsAndThemesList);
    }
    // Only the list lookup can break here, so the message always names R.id.icons_and_themes_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
