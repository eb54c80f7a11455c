/*
 * Binds the eggo layout, a RelativeLayout root containing five AceTextViews, an AceSymbolButton
 * and a LinearLayout group. bind resolves these seven children by id in field order, stops at the
 * first absent one and throws with its resource name. The root is exposed both through getRoot and
 * through the eggoLayout field.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class EggoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView eggoAction;

  @NonNull
  public final LinearLayout eggoBottomGroup;

  @NonNull
  public final AceSymbolButton eggoCancel;

  /**
   * Same instance as rootView; it is assigned from the root in bind, not found by id.
   */
  @NonNull
  public final RelativeLayout eggoLayout;

  @NonNull
  public final AceTextView eggoLeftAction;

  @NonNull
  public final AceTextView eggoRightAction;

  @NonNull
  public final AceTextView eggoSymbolPrefix;

  @NonNull
  public final AceTextView eggoText;

  private EggoBinding(@NonNull RelativeLayout rootView, @NonNull AceTextView eggoAction,
      @NonNull LinearLayout eggoBottomGroup, @NonNull AceSymbolButton eggoCancel,
      @NonNull RelativeLayout eggoLayout, @NonNull AceTextView eggoLeftAction,
      @NonNull AceTextView eggoRightAction, @NonNull AceTextView eggoSymbolPrefix,
      @NonNull AceTextView eggoText) {
    this.rootView = rootView;
    this.eggoAction = eggoAction;
    this.eggoBottomGroup = eggoBottomGroup;
    this.eggoCancel = eggoCancel;
    this.eggoLayout = eggoLayout;
    this.eggoLeftAction = eggoLeftAction;
    this.eggoRightAction = eggoRightAction;
    this.eggoSymbolPrefix = eggoSymbolPrefix;
    this.eggoText = eggoText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EggoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EggoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, the RelativeLayout root is returned, and the optional addView below
    // attaches it to a non-null parent.
    View root = inflater.inflate(R.layout.eggo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EggoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order. With eggoAction and eggo_bottom_group present but eggoCancel
      // missing, the break leaves id at R.id.eggoCancel, and the later four are never checked. The
      // ids mix camelCase and snake_case entries and must match the layout exactly.
      id = R.id.eggoAction;
      AceTextView eggoAction = ViewBindings.findChildViewById(rootView, id);
      if (eggoAction == null) {
        break missingId;
      }

      id = R.id.eggo_bottom_group;
      LinearLayout eggoBottomGroup = ViewBindings.findChildViewById(rootView, id);
      if (eggoBottomGroup == null) {
        break missingId;
      }

      id = R.id.eggoCancel;
      AceSymbolButton eggoCancel = ViewBindings.findChildViewById(rootView, id);
      if (eggoCancel == null) {
        break missingId;
      }

      // Taken from the root by a cast placed between lookups, with no id set for it. A root that
      // is not a RelativeLayout therefore throws ClassCastException here instead of the
      // missing-view error.
      RelativeLayout eggoLayout = (RelativeLayout) rootView;

      id = R.id.eggoLeftAction;
      AceTextView eggoLeftAction = ViewBindings.findChildViewById(rootView, id);
      if (eggoLeftAction == null) {
        break missingId;
      }

      id = R.id.eggoRightAction;
      AceTextView eggoRightAction = ViewBindings.findChildViewById(rootView, id);
      if (eggoRightAction == null) {
        break missingId;
      }

      id = R.id.eggoSymbolPrefix;
      AceTextView eggoSymbolPrefix = ViewBindings.findChildViewById(rootView, id);
      if (eggoSymbolPrefix == null) {
        break missingId;
      }

      id = R.id.eggoText;
      AceTextView eggoText = ViewBindings.findChildViewById(rootView, id);
      if (eggoText == null) {
        break missingId;
      }

      // The root is cast a second time for the private field, so eggoLayout and getRoot() return
      // one object.
      return new EggoBinding((RelativeLayout) rootView, eggoAction, eggoBottomGroup, eggoCancel,
          eggoLayout, eggoLeftAction, eggoRightAction, eggoSymbolPrefix, eggoText);
    }
    // Converts the id left by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
