/*
 * Binds one gas price list row: a RelativeLayout root containing a date text view, a GasPriceView
 * for the price and a type text view. inflate creates the row, optionally attaches it to a parent,
 * and then calls bind. bind finds the three children by id in order and builds the binding, or
 * throws with the resource name of the first one missing.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class GaspriceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView gasPriceListDate;

  /**
   * Keeps the concrete GasPriceView type, so callers can use that class's methods without casting.
   */
  @NonNull
  public final GasPriceView gasPriceListPrice;

  @NonNull
  public final AceTextView gasPriceListType;

  private GaspriceListBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView gasPriceListDate, @NonNull GasPriceView gasPriceListPrice,
      @NonNull AceTextView gasPriceListType) {
    this.rootView = rootView;
    this.gasPriceListDate = gasPriceListDate;
    this.gasPriceListPrice = gasPriceListPrice;
    this.gasPriceListType = gasPriceListType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GaspriceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null; with true it must not be, because addView is
   * called on it.
   */
  @NonNull
  public static GaspriceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gasprice_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GaspriceListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first missing id, in the order date, price, type.
      id = R.id.gasPriceListDate;
      AceTextView gasPriceListDate = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceListDate == null) {
        break missingId;
      }

      id = R.id.gasPriceListPrice;
      // The target type comes from the assignment, so a view with this id that is not a
      // GasPriceView fails with ClassCastException rather than the missing-id exception.
      GasPriceView gasPriceListPrice = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceListPrice == null) {
        break missingId;
      }

      id = R.id.gasPriceListType;
      AceTextView gasPriceListType = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceListType == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all three children are found.
      return new GaspriceListBinding((RelativeLayout) rootView, gasPriceListDate, gasPriceListPrice,
          gasPriceListType);
    }
    // On failure, id holds the id that was last searched, and its resource name is put in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
