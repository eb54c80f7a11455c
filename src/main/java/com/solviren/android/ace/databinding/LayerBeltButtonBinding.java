/*
 * Binds a button layout that is inflated straight into a caller-supplied parent, so the binding's
 * root is that parent rather than a view from the layout. It exposes an ImageView icon, an
 * AceAutoScaleTextView label and two AceTextView children. There is no inflate without a parent,
 * so bind must receive the container that already holds these children.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class LayerBeltButtonBinding {
  /**
   * Typed as View because bind stores whatever view it is given, without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AceAutoScaleTextView label;

  @NonNull
  public final AceTextView layerHideIcon;

  @NonNull
  public final AceTextView symbol;

  private LayerBeltButtonBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull AceAutoScaleTextView label, @NonNull AceTextView layerHideIcon,
      @NonNull AceTextView symbol) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.layerHideIcon = layerHideIcon;
    this.symbol = symbol;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayerBeltButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, and its return value is
    // not kept. bind then searches parent for the four children.
    inflater.inflate(R.layout.layer_belt_button, parent);
    return bind(parent);
  }

  @NonNull
  public static LayerBeltButtonBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      AceAutoScaleTextView label = (AceAutoScaleTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layer_hide_icon;
      AceTextView layerHideIcon = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (layerHideIcon == null) {
        break missingId;
      }

      id = R.id.symbol;
      AceTextView symbol = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // There is no cast on rootView, so any view with these four ids somewhere below it is
      // accepted as the root.
      return new LayerBeltButtonBinding(rootView, icon, label, layerHideIcon, symbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
