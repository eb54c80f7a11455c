/*
 * Binds the menu row layout, a RelativeLayout root with icon, primary and secondary text children,
 * to typed fields. MainMenuBinding also calls bind on row views found in the menu, so any row
 * there must contain all three children. A missing child throws, and the message names that child.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * Holds only final references set in bind, so every row view has its three text views checked
 * once, when the row is bound.
 */
public final class MenuRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView icon;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final AceTextView secondaryText;

  private MenuRowItemBinding(@NonNull RelativeLayout rootView, @NonNull AceTextView icon,
      @NonNull AceTextView primaryText, @NonNull AceTextView secondaryText) {
    this.rootView = rootView;
    this.icon = icon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in the order icon, primary_text, secondary_text. Only descendants of
   * rootView are searched, so the row's own id never matches. Example: a row lacking
   * secondary_text passes the first two lookups, leaves id at R.id.secondary_text, and throws
   * naming it.
   */
  @NonNull
  public static MenuRowItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon;
      AceTextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.primary_text;
      AceTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      AceTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for a row root of another type, even
      // though all three children were found.
      return new MenuRowItemBinding((RelativeLayout) rootView, icon, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
