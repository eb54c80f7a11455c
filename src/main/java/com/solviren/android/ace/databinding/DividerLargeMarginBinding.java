/*
 * View binding for the divider_large_margin layout. Both inflate forms end in bind, which only
 * wraps the root view, so getRoot is all the binding exposes.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

/**
 * Binding for the divider layout, a single view with no children.
 */
public final class DividerLargeMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private DividerLargeMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerLargeMarginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent LayoutParams from inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DividerLargeMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and then adds the view itself; with attachToParent true the
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.divider_large_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerLargeMarginBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so a null root is rejected here
    // explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DividerLargeMarginBinding(rootView);
  }
}
