/*
 * Wraps the view_layer_page layout, whose root is itself a LayerPageView. inflate builds the tree
 * and bind casts the root. rootView and layerPageView end up as the same object, so getRoot and
 * the public field return the same view.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.LayerPageView;

public final class ViewLayerPageBinding implements ViewBinding {
  @NonNull
  private final LayerPageView rootView;

  @NonNull
  public final LayerPageView layerPageView;

  private ViewLayerPageBinding(@NonNull LayerPageView rootView,
      @NonNull LayerPageView layerPageView) {
    this.rootView = rootView;
    this.layerPageView = layerPageView;
  }

  @Override
  @NonNull
  public LayerPageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLayerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLayerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_layer_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLayerPageBinding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check is what stops a binding with a null root from
    // being built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made: the field is the root cast to LayerPageView, and a root of another
    // type throws ClassCastException here.
    LayerPageView layerPageView = (LayerPageView) rootView;

    return new ViewLayerPageBinding((LayerPageView) rootView, layerPageView);
  }
}
