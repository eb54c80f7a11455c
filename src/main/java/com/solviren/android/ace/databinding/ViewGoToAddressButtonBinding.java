/*
 * Collects the go-to-address button's primary text, secondary text and symbol text into one
 * object. inflate puts the layout's views under a required parent and binds against that parent,
 * so getRoot returns the caller's container rather than a new view. bind works on any view tree
 * that has the three children. Lookups run primary, secondary, then symbol, and the first missing
 * one ends binding with its resource name in a NullPointerException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewGoToAddressButtonBinding {
  private final View rootView;

  public final AceTextView primaryText;

  public final AceTextView secondaryText;

  public final AceTextView symbol;

  private ViewGoToAddressButtonBinding(View rootView, AceTextView primaryText,
      AceTextView secondaryText, AceTextView symbol) {
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.symbol = symbol;
  }

  public View getRoot() {
    return rootView;
  }

  public static ViewGoToAddressButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A null parent is refused early because the parent is both the attach target and the root for
    // lookups.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.view_go_to_address_button, parent);
    return bind(parent);
  }

  public static ViewGoToAddressButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.primary_text;
      AceTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      AceTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.symbol;
      AceTextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      return new ViewGoToAddressButtonBinding(rootView, primaryText, secondaryText, symbol);
    }
    // id names whichever lookup broke out of the block, so a binding is never built with a missing
    // field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
