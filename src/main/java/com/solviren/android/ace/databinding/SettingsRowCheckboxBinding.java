/*
 * Wraps the settings_row_checkbox layout, whose root is a RelativeLayout, and exposes its checkbox
 * and its two text views as typed final fields. The inflate overloads create the row and then call
 * bind, and bind can also take a row that is already inflated. bind looks up checkbox,
 * primary_text and secondary_text in that order and throws, naming the first one that is absent,
 * unless all three are found.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class SettingsRowCheckboxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final AceTextView secondaryText;

  private SettingsRowCheckboxBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkbox,
      @NonNull AceTextView primaryText, @NonNull AceTextView secondaryText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRowCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRowCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is done separately through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_row_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRowCheckboxBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a lookup returns null the exception below reports
    // exactly that view. For example, a row without secondary_text fails on R.id.secondary_text.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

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

      // The cast assumes the layout root is a RelativeLayout; any other type throws
      // ClassCastException.
      return new SettingsRowCheckboxBinding((RelativeLayout) rootView, checkbox, primaryText,
          secondaryText);
    }
    // The id is converted to its resource name so the exception message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
