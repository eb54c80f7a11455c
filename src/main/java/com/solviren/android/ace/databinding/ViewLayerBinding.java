/*
 * Wraps the view_layer layout with no child fields, so the binding carries only its LinearLayout
 * root. inflate builds the tree, and bind checks and casts that root without looking anything up.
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

public final class ViewLayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewLayerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLayerBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check bind would build a binding whose
    // non-null root is null. The check fails early instead, naming rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException.
    return new ViewLayerBinding((LinearLayout) rootView);
  }
}
