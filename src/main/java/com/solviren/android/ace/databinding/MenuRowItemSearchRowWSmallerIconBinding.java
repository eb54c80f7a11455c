/*
 * Holds typed references to the RelativeLayout root and the three AceTextView children of the
 * menu_row_item_search_row_w_smaller_icon layout. Both inflate overloads end in bind, which looks
 * up each child by id under the root and builds the holder only after every lookup succeeds. A
 * missing child ends in a NullPointerException that names its resource.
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

public final class MenuRowItemSearchRowWSmallerIconBinding implements ViewBinding {
  /**
   * The same view bind received, cast to RelativeLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView icon;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final AceTextView secondaryText;

  private MenuRowItemSearchRowWSmallerIconBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView icon, @NonNull AceTextView primaryText,
      @NonNull AceTextView secondaryText) {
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
  public static MenuRowItemSearchRowWSmallerIconBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuRowItemSearchRowWSmallerIconBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater returns the layout's own root rather than
    // parent. When attaching is asked for, the addView below does it, and that call needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.menu_row_item_search_row_w_smaller_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuRowItemSearchRowWSmallerIconBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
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

      // The cast runs only after all three lookups succeed, so a root that is not a RelativeLayout
      // fails with ClassCastException, not with the missing-view error.
      return new MenuRowItemSearchRowWSmallerIconBinding((RelativeLayout) rootView, icon,
          primaryText, secondaryText);
    }
    // Resolves the failing id to its full resource name for the message; a missing primary_text,
    // for example, gives a name ending in id/primary_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
