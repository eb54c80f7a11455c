/*
 * Binds the info_sheet_description layout: a LinearLayout root with four AceTextView children for
 * cuisine, description, a read-more control and payment methods. inflate parses the layout and
 * passes the root to bind. bind resolves each child by id in a fixed order and throws on the first
 * absent one. The private constructor only stores the references, so every instance comes from
 * bind with all four present.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView detailsCuisine;

  @NonNull
  public final AceTextView detailsDescription;

  @NonNull
  public final AceTextView detailsDescriptionReadMore;

  @NonNull
  public final AceTextView detailsPaymentMethods;

  private InfoSheetDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView detailsCuisine, @NonNull AceTextView detailsDescription,
      @NonNull AceTextView detailsDescriptionReadMore,
      @NonNull AceTextView detailsPaymentMethods) {
    this.rootView = rootView;
    this.detailsCuisine = detailsCuisine;
    this.detailsDescription = detailsDescription;
    this.detailsDescriptionReadMore = detailsDescriptionReadMore;
    this.detailsPaymentMethods = detailsPaymentMethods;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attachment happens solely through addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.info_sheet_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetDescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order is cuisine, description, read-more, then payment methods. If both read-more and
    // payment methods are absent, the message names details_description_read_more.
    missingId: {
      id = R.id.details_cuisine;
      AceTextView detailsCuisine = ViewBindings.findChildViewById(rootView, id);
      if (detailsCuisine == null) {
        break missingId;
      }

      id = R.id.details_description;
      AceTextView detailsDescription = ViewBindings.findChildViewById(rootView, id);
      if (detailsDescription == null) {
        break missingId;
      }

      id = R.id.details_description_read_more;
      AceTextView detailsDescriptionReadMore = ViewBindings.findChildViewById(rootView, id);
      if (detailsDescriptionReadMore == null) {
        break missingId;
      }

      id = R.id.details_payment_methods;
      AceTextView detailsPaymentMethods = ViewBindings.findChildViewById(rootView, id);
      if (detailsPaymentMethods == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout's root is not a LinearLayout.
      return new InfoSheetDescriptionBinding((LinearLayout) rootView, detailsCuisine,
          detailsDescription, detailsDescriptionReadMore, detailsPaymentMethods);
    }
    // id holds the value of the failing lookup, which getResourceName turns into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
