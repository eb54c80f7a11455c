/*
 * Binds the header back-button layout, whose root LinearLayout is itself the back button and holds
 * a marker image and two text views. The inflate methods build the view and pass it to bind. bind
 * takes the root as backButton, looks up the three children in order and builds the binding, or
 * throws naming the first id it could not find.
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

public final class HeaderBackButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root instead of searching for a child with this id.
   */
  @NonNull
  public final LinearLayout backButton;

  @NonNull
  public final ImageView backButtonMarkerId;

  @NonNull
  public final AceTextView backButtonSymbol;

  @NonNull
  public final AceTextView backButtonTextView;

  private HeaderBackButtonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout backButton, @NonNull ImageView backButtonMarkerId,
      @NonNull AceTextView backButtonSymbol, @NonNull AceTextView backButtonTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backButtonMarkerId = backButtonMarkerId;
    this.backButtonSymbol = backButtonSymbol;
    this.backButtonTextView = backButtonTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBackButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflating detached.
   */
  @NonNull
  public static HeaderBackButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_back_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderBackButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs inside the labeled block but before any lookup, so a root that is not a LinearLayout
      // throws ClassCastException even if every child exists.
      LinearLayout backButton = (LinearLayout) rootView;
      // Children are checked in the order marker image, symbol, text view, and the first missing
      // one is the one reported.
      id = R.id.back_button_marker_id;
      ImageView backButtonMarkerId = ViewBindings.findChildViewById(rootView, id);
      if (backButtonMarkerId == null) {
        break missingId;
      }

      id = R.id.back_button_symbol;
      AceTextView backButtonSymbol = ViewBindings.findChildViewById(rootView, id);
      if (backButtonSymbol == null) {
        break missingId;
      }

      id = R.id.back_button_text_view;
      AceTextView backButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (backButtonTextView == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so getRoot and backButton return the
      // same view.
      return new HeaderBackButtonBinding((LinearLayout) rootView, backButton, backButtonMarkerId,
          backButtonSymbol, backButtonTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
