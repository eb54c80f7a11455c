/*
 * Wraps the layers bar layout, whose root view is a LayersBar that is also exposed as
 * layersRecycler. Both fields therefore refer to one object, and bind does no child lookup.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.bar.LayersBar;

public final class LayersBarBinding {
  @NonNull
  private final LayersBar rootView;

  @NonNull
  public final LayersBar layersRecycler;

  private LayersBarBinding(@NonNull LayersBar rootView, @NonNull LayersBar layersRecycler) {
    this.rootView = rootView;
    this.layersRecycler = layersRecycler;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public LayersBar getRoot_2() {
    return rootView;
  }

  @NonNull
  public static LayersBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayersBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies LayoutParams; attaching happens separately through addView.
    View root = inflater.inflate(R.layout.layers_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayersBarBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a binding holding null would be returned.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LayersBar, or this cast throws ClassCastException.
    LayersBar layersRecycler = (LayersBar) rootView;

    return new LayersBarBinding((LayersBar) rootView, layersRecycler);
  }
}
