/*
 * Binds LayerPageView's single mLayersBar field to the layers_recycler view in source, failing if
 * that view is missing or is not a LayersBar. unbind clears the field again.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.layers.bar.LayersBar;

public class LayerPageView$$ViewBinder<T extends com.solviren.android.ace.ui.LayerPageView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layers_recycler, "field 'mLayersBar'");
    target.mLayersBar = finder.castView(view, R.id.layers_recycler, "field 'mLayersBar'");
  }

  @Override public void unbind(T target) {
    target.mLayersBar = null;
  }
}
