/*
 * Wraps the offers layout, a LinearLayout root with required title and description AceTextView
 * children. inflate builds the tree from R.layout.info_sheet_offers and passes its root to bind.
 * bind finds both children and builds the binding, and it also works on views that were inflated
 * elsewhere.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetOffersBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView detailsOfferDescription;

  @NonNull
  public final AceTextView detailsOfferTitle;

  private InfoSheetOffersBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView detailsOfferDescription, @NonNull AceTextView detailsOfferTitle) {
    this.rootView = rootView;
    this.detailsOfferDescription = detailsOfferDescription;
    this.detailsOfferTitle = detailsOfferTitle;
  }

  @NonNull
  public View getRoot() {
    // Returns the same object as getRoot_2, typed as View.
    return getRoot_2();
  }

  @NonNull
  public LinearLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static InfoSheetOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. The root is attached afterwards through addView, so
    // bind gets the root and not parent.
    View root = inflater.inflate(R.layout.info_sheet_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetOffersBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // The description is looked up before the title. If both are absent, the message names
    // details_offer_description, because the first break wins.
    missingId: {
      id = R.id.details_offer_description;
      AceTextView detailsOfferDescription = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsOfferDescription == null) {
        break missingId;
      }

      id = R.id.details_offer_title;
      AceTextView detailsOfferTitle = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (detailsOfferTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException even though
      // both children were found.
      return new InfoSheetOffersBinding((LinearLayout) rootView, detailsOfferDescription,
          detailsOfferTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
