/*
 * Wraps the subdued_menu_row_item layout, whose RelativeLayout root holds three text views, icon,
 * primary_text and secondary_text, and exposes them as typed fields. The inflate overloads create
 * the row and call bind, which also takes a row that is already inflated. bind looks the three ids
 * up in that order and builds the instance only when all of them are present; otherwise it throws,
 * naming the first id it did not find.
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

public final class SubduedMenuRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The icon is held as an AceTextView, not an ImageView, because that is the type bind looks it
   * up as.
   */
  @NonNull
  public final AceTextView icon;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final AceTextView secondaryText;

  private SubduedMenuRowItemBinding(@NonNull RelativeLayout rootView, @NonNull AceTextView icon,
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
  public static SubduedMenuRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubduedMenuRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the addView that follows needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.subdued_menu_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubduedMenuRowItemBinding bind(@NonNull View rootView) {
    // id holds the id of each lookup in turn, so the exception names the first missing view. For
    // example, a row that lacks icon fails on R.id.icon before primary_text is even looked up.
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

      // The cast assumes the layout root is a RelativeLayout.
      return new SubduedMenuRowItemBinding((RelativeLayout) rootView, icon, primaryText,
          secondaryText);
    }
    // The id is converted to its resource name so the message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
