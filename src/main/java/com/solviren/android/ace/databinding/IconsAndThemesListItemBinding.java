/*
 * Wraps the inflated icons-and-themes list item and keeps typed references to its checked text
 * view and its icon, so callers need not look them up again. Both inflate overloads end in bind.
 * bind looks up each required child by id in a fixed order, then either builds the binding or
 * throws naming the first id it could not find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

/**
 * The constructor is private and only bind calls it, so a binding exists only after every required
 * child has been found.
 */
public final class IconsAndThemesListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView listItemCheckedTextView;

  @NonNull
  public final ImageView listItemIcon;

  private IconsAndThemesListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView listItemCheckedTextView, @NonNull ImageView listItemIcon) {
    this.rootView = rootView;
    this.listItemCheckedTextView = listItemCheckedTextView;
    this.listItemIcon = listItemIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a
   * container.
   */
  @NonNull
  public static IconsAndThemesListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated detached and then added by hand when attachToParent is true, and
   * a true flag needs a non-null parent for addView. Passing parent still lets the inflater build
   * layout params for the root.
   */
  @NonNull
  public static IconsAndThemesListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icons_and_themes_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconsAndThemesListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If the checked text view is found but the icon is not, id still holds R.id.list_item_icon
    // when the block is left, so the icon id is the one reported.
    missingId: {
      id = R.id.list_item_checked_text_view;
      CheckedTextView listItemCheckedTextView = ViewBindings.findChildViewById(rootView, id);
      if (listItemCheckedTextView == null) {
        break missingId;
      }

      id = R.id.list_item_icon;
      ImageView listItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (listItemIcon == null) {
        break missingId;
      }

      // This cast requires the layout root to be a LinearLayout, and any other root type throws
      // ClassCastException here.
      return new IconsAndThemesListItemBinding((LinearLayout) rootView, listItemCheckedTextView,
          listItemIcon);
    }
    // getResourceName maps the numeric id back to its full resource name, in package:type/entry
    // form, for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
