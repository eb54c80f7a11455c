/*
 * Binds the info_sheet_action layout, which pairs an AceTextView with an ImageView under a
 * LinearLayout root. inflate builds the view tree and passes it to bind. bind resolves both
 * children by id and throws, naming the first absent one, so a returned binding never holds nulls.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView detailsActionButton;

  @NonNull
  public final ImageView detailsMerchantImage;

  private InfoSheetActionBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView detailsActionButton, @NonNull ImageView detailsMerchantImage) {
    this.rootView = rootView;
    this.detailsActionButton = detailsActionButton;
    this.detailsMerchantImage = detailsMerchantImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params derived from the
    // parent. The addView below is the only attachment, and it needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.info_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The action button is checked first, so when both ids are missing the error names
    // details_action_button.
    missingId: {
      id = R.id.details_action_button;
      AceTextView detailsActionButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsActionButton == null) {
        break missingId;
      }

      id = R.id.details_merchant_image;
      ImageView detailsMerchantImage = ViewBindings.findChildViewById(rootView, id);
      if (detailsMerchantImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a LinearLayout.
      return new InfoSheetActionBinding((LinearLayout) rootView, detailsActionButton,
          detailsMerchantImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
