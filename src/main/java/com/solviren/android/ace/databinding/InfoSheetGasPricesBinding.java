/*
 * Binds the info_sheet_gas_prices layout, which holds a nested LinearLayout plus header and
 * divider text views under a LinearLayout root. inflate parses the layout and delegates to bind.
 * bind resolves the three children by id and throws, naming the first missing one. The resulting
 * fields are final and never null.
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

public final class InfoSheetGasPricesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by id among the root's descendants rather than taken from the root, even though both are
   * LinearLayouts.
   */
  @NonNull
  public final LinearLayout detailsGasPrice;

  @NonNull
  public final AceTextView detailsGasPriceDivider;

  @NonNull
  public final AceTextView detailsGasPriceHeader;

  private InfoSheetGasPricesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout detailsGasPrice, @NonNull AceTextView detailsGasPriceDivider,
      @NonNull AceTextView detailsGasPriceHeader) {
    this.rootView = rootView;
    this.detailsGasPrice = detailsGasPrice;
    this.detailsGasPriceDivider = detailsGasPriceDivider;
    this.detailsGasPriceHeader = detailsGasPriceHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetGasPricesBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetGasPricesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes the layout params. The addView below is the only attachment
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.info_sheet_gas_prices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetGasPricesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The divider is checked before the header, so with both missing the message names
    // details_gas_price_divider.
    missingId: {
      id = R.id.details_gas_price;
      LinearLayout detailsGasPrice = ViewBindings.findChildViewById(rootView, id);
      if (detailsGasPrice == null) {
        break missingId;
      }

      id = R.id.details_gas_price_divider;
      AceTextView detailsGasPriceDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailsGasPriceDivider == null) {
        break missingId;
      }

      id = R.id.details_gas_price_header;
      AceTextView detailsGasPriceHeader = ViewBindings.findChildViewById(rootView, id);
      if (detailsGasPriceHeader == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new InfoSheetGasPricesBinding((LinearLayout) rootView, detailsGasPrice,
          detailsGasPriceDivider, detailsGasPriceHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
