/*
 * Binds the parts of a rounded button: centre and right text fields, a layered left field and a
 * progress bar. The layout is inflated straight into a required parent, which then serves as the
 * root. As a result getRoot returns that parent, and bind searches its descendants for all four
 * views. A binding is returned only when every view is present; otherwise the first missing one is
 * named in a NullPointerException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ButtonRoundedBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AceTextView buttonRoundedCenterField;

  @NonNull
  public final AceLayeredTextView buttonRoundedLeftField;

  @NonNull
  public final ProgressBar buttonRoundedProgressBar;

  @NonNull
  public final AceTextView buttonRoundedRightField;

  private ButtonRoundedBinding(@NonNull View rootView,
      @NonNull AceTextView buttonRoundedCenterField,
      @NonNull AceLayeredTextView buttonRoundedLeftField, @NonNull ProgressBar buttonRoundedProgressBar,
      @NonNull AceTextView buttonRoundedRightField) {
    this.rootView = rootView;
    this.buttonRoundedCenterField = buttonRoundedCenterField;
    this.buttonRoundedLeftField = buttonRoundedLeftField;
    this.buttonRoundedProgressBar = buttonRoundedProgressBar;
    this.buttonRoundedRightField = buttonRoundedRightField;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRoundedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is both the attach target and the bind root, so it is checked by name before anything
    // else.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root makes this overload attach; the returned view is ignored because parent, not
    // the inflated view, is what gets bound.
    inflater.inflate(R.layout.button_rounded, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonRoundedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.button_rounded_center_field;
      AceTextView buttonRoundedCenterField = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoundedCenterField == null) {
        break missingId;
      }

      id = R.id.button_rounded_left_field;
      AceLayeredTextView buttonRoundedLeftField = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoundedLeftField == null) {
        break missingId;
      }

      // Order decides which id is reported: with both the progress bar and the right field
      // missing, the message names button_rounded_progress_bar.
      id = R.id.button_rounded_progress_bar;
      ProgressBar buttonRoundedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoundedProgressBar == null) {
        break missingId;
      }

      id = R.id.button_rounded_right_field;
      AceTextView buttonRoundedRightField = ViewBindings.findChildViewById(rootView, id);
      if (buttonRoundedRightField == null) {
        break missingId;
      }

      return new ButtonRoundedBinding(rootView, buttonRoundedCenterField, buttonRoundedLeftField,
          buttonRoundedProgressBar, buttonRoundedRightField);
    }
    // id holds the last id assigned before the break, turned into a name ending in id/ plus that
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
