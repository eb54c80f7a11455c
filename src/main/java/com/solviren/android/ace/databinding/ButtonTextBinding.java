/*
 * Binds a text button's three fields, a layered left field plus centre and right text views,
 * inside a parent the caller supplies. The layout is inflated into parent, and parent becomes the
 * root. bind then looks up each field beneath it in order and throws naming the first one absent.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ButtonTextBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AceTextView buttonTextCenterField;

  @NonNull
  public final AceLayeredTextView buttonTextLeftField;

  @NonNull
  public final AceTextView buttonTextRightField;

  private ButtonTextBinding(@NonNull View rootView, @NonNull AceTextView buttonTextCenterField,
      @NonNull AceLayeredTextView buttonTextLeftField, @NonNull AceTextView buttonTextRightField) {
    this.rootView = rootView;
    this.buttonTextCenterField = buttonTextCenterField;
    this.buttonTextLeftField = buttonTextLeftField;
    this.buttonTextRightField = buttonTextRightField;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked by name because parent is both where the views are attached and where bind looks for
    // them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this overload attach; parent is bound next since it now holds the
    // views.
    inflater.inflate(R.layout.button_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // A lookup that matches nothing returns null rather than throwing, and the break turns that
      // into the named exception below.
      id = R.id.button_text_center_field;
      AceTextView buttonTextCenterField = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextCenterField == null) {
        break missingId;
      }

      id = R.id.button_text_left_field;
      AceLayeredTextView buttonTextLeftField = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextLeftField == null) {
        break missingId;
      }

      id = R.id.button_text_right_field;
      AceTextView buttonTextRightField = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextRightField == null) {
        break missingId;
      }

      return new ButtonTextBinding(rootView, buttonTextCenterField, buttonTextLeftField,
          buttonTextRightField);
    }
    // A missing right field leaves id at R.id.button_text_right_field, reported as a name ending
    // in id/button_text_right_field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
