/*
 * Binds a single utility belt button layout, giving callers its icon image, label text and layered
 * symbol text as typed fields. The layout is inflated straight into a required parent, and bind
 * then runs on that parent. As a result, getRoot returns the caller's container and the three
 * children are found inside it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewUtilityBeltButtonBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AceTextView label;

  @NonNull
  public final AceLayeredTextView symbol;

  private ViewUtilityBeltButtonBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull AceTextView label, @NonNull AceLayeredTextView symbol) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUtilityBeltButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null that slips past @NonNull at runtime; without a container the inflated
    // views would have nowhere to be added.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_utility_belt_button, parent);
    // Binds parent rather than a new root, because the inflated views were added into parent
    // directly.
    return bind(parent);
  }

  @NonNull
  public static ViewUtilityBeltButtonBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      AceTextView label = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.symbol;
      AceLayeredTextView symbol = (AceLayeredTextView) ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // No cast on rootView, so the binding works with whatever container type received the
      // layout.
      return new ViewUtilityBeltButtonBinding(rootView, icon, label, symbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
