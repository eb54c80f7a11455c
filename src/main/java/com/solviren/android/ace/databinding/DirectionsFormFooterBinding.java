/*
 * Binds the directions form footer layout, exposing only its LinearLayout root. It does no child
 * lookups, so it fails only on a null root or a root of the wrong type.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class DirectionsFormFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DirectionsFormFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionsFormFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionsFormFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the footer root itself is returned; when attachToParent
    // is true, a non-null parent receives it through addView.
    View root = inflater.inflate(R.layout.directions_form_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionsFormFooterBinding bind(@NonNull View rootView) {
    // Casting null does not throw, so without this check a binding holding a null root would be
    // built; with no child lookups, nothing else here would catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new DirectionsFormFooterBinding((LinearLayout) rootView);
  }
}
