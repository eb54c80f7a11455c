/*
 * Wraps the storefront_detail layout, whose FrameLayout root also serves as the exposed
 * sdetailsContainer field. inflate creates the layout and calls bind, which checks for null and
 * casts the root without making any child lookups.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class StorefrontDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout sdetailsContainer;

  private StorefrontDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout sdetailsContainer) {
    this.rootView = rootView;
    this.sdetailsContainer = sdetailsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorefrontDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorefrontDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is done afterwards through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.storefront_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorefrontDetailBinding bind(@NonNull View rootView) {
    // @NonNull does not check anything at runtime, so a null root is rejected here with an
    // exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The container is the root itself, so both fields hold the same FrameLayout, and a root of
    // another type throws ClassCastException.
    FrameLayout sdetailsContainer = (FrameLayout) rootView;

    return new StorefrontDetailBinding((FrameLayout) rootView, sdetailsContainer);
  }
}
