/*
 * Binds the full-screen image footer layout, whose root is itself the single AceTextView exposed
 * as footerView, so bind wraps the root without looking up any child.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class IncludeFullScreenImageFooterBinding implements ViewBinding {
  @NonNull
  private final AceTextView rootView;

  @NonNull
  public final AceTextView footerView;

  /**
   * bind passes the same object as rootView and footerView.
   */
  private IncludeFullScreenImageFooterBinding(@NonNull AceTextView rootView,
      @NonNull AceTextView footerView) {
    this.rootView = rootView;
    this.footerView = footerView;
  }

  @Override
  @NonNull
  public AceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFullScreenImageFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFullScreenImageFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.include_full_screen_image_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFullScreenImageFooterBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check the binding would hold null in fields
    // marked non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The footer is the root itself, so this cast throws ClassCastException if the layout root is
    // not an AceTextView.
    AceTextView footerView = (AceTextView) rootView;

    return new IncludeFullScreenImageFooterBinding((AceTextView) rootView, footerView);
  }
}
