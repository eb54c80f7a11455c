/*
 * Binds the info_sheet_collapsible_view layout into an existing parent. There is no inflate that
 * makes a detached root: inflate always adds the layout's views to the given parent and then binds
 * that parent itself. The binding's root is therefore the caller's ViewGroup, and bind resolves
 * the content area, the header text and the open button beneath it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetCollapsibleViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because it is whatever view bind received; when created through inflate,
   * it is the parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout cvContentArea;

  @NonNull
  public final AceTextView cvHeaderText;

  @NonNull
  public final AceTextView cvOpenButton;

  private InfoSheetCollapsibleViewBinding(@NonNull View rootView,
      @NonNull LinearLayout cvContentArea, @NonNull AceTextView cvHeaderText,
      @NonNull AceTextView cvOpenButton) {
    this.rootView = rootView;
    this.cvContentArea = cvContentArea;
    this.cvHeaderText = cvHeaderText;
    this.cvOpenButton = cvOpenButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetCollapsibleViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout's views go straight into it. A null is rejected
    // with an exception naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to the parent, since the parent is
    // non-null.
    inflater.inflate(R.layout.info_sheet_collapsible_view, parent);
    return bind(parent);
  }

  @NonNull
  public static InfoSheetCollapsibleViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The lookups run in the order content area, header, open button. If both cv_header_text and
    // cv_open_button are absent, only cv_header_text is reported.
    missingId: {
      id = R.id.cv_content_area;
      LinearLayout cvContentArea = ViewBindings.findChildViewById(rootView, id);
      if (cvContentArea == null) {
        break missingId;
      }

      id = R.id.cv_header_text;
      AceTextView cvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (cvHeaderText == null) {
        break missingId;
      }

      id = R.id.cv_open_button;
      AceTextView cvOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (cvOpenButton == null) {
        break missingId;
      }

      return new InfoSheetCollapsibleViewBinding(rootView, cvContentArea, cvHeaderText,
          cvOpenButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
