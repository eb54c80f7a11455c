/*
 * Binds the menu_svg_img_row_item layout, whose root must be a RelativeLayout, to final fields for
 * its icon, primary text and secondary text views. The single-argument inflate passes no parent.
 * The three-argument one inflates detached, optionally adds the root to parent, then calls bind.
 * bind checks the children in icon, primary_text, secondary_text order and throws on the first
 * that is absent.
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

public final class MenuSvgImgRowItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView icon;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final AceTextView secondaryText;

  /**
   * Private, so a holder exists only when bind has found all three children.
   */
  private MenuSvgImgRowItemBinding(@NonNull RelativeLayout rootView, @NonNull AceTextView icon,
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
  public static MenuSvgImgRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSvgImgRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root gets layout params from it, but attachment is left to the step
    // below so that root stays the layout's own view.
    View root = inflater.inflate(R.layout.menu_svg_img_row_item, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSvgImgRowItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.icon;
      // The generic lookup result is cast to AceTextView on assignment, so a view of another class
      // under this id fails with ClassCastException.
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

      return new MenuSvgImgRowItemBinding((RelativeLayout) rootView, icon, primaryText,
          secondaryText);
    }
    // Reached only through a break; id still holds the first absent child's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
