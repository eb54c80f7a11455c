/*
 * Binds the gas price layout, whose views are inflated straight into a parent supplied by the
 * caller rather than under a root of their own. The only inflate method requires a parent, adds
 * the layout's content to it and binds against that parent, so getRoot returns the parent. bind
 * looks up the fraction, main and type text views and throws, naming the first missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class GaspriceBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the content was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AceTextView gasPriceFraction;

  @NonNull
  public final AceTextView gasPriceMain;

  @NonNull
  public final AceTextView gasPriceType;

  private GaspriceBinding(@NonNull View rootView, @NonNull AceTextView gasPriceFraction,
      @NonNull AceTextView gasPriceMain, @NonNull AceTextView gasPriceType) {
    this.rootView = rootView;
    this.gasPriceFraction = gasPriceFraction;
    this.gasPriceMain = gasPriceMain;
    this.gasPriceType = gasPriceType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * No detached variant exists: the parent is mandatory, and the explicit check turns a null
   * argument into a NullPointerException with the message "parent".
   */
  @NonNull
  public static GaspriceBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches to a non-null parent, so the layout's views
    // become children of parent.
    inflater.inflate(R.layout.gasprice, parent);
    // bind receives parent, not the inflated view, so the lookups search everything under parent,
    // including any children it already held.
    return bind(parent);
  }

  @NonNull
  public static GaspriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gasPriceFraction;
      AceTextView gasPriceFraction = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceFraction == null) {
        break missingId;
      }

      id = R.id.gasPriceMain;
      AceTextView gasPriceMain = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceMain == null) {
        break missingId;
      }

      id = R.id.gasPriceType;
      AceTextView gasPriceType = ViewBindings.findChildViewById(rootView, id);
      if (gasPriceType == null) {
        break missingId;
      }

      return new GaspriceBinding(rootView, gasPriceFraction, gasPriceMain, gasPriceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
