/*
 * Wraps the clear layout, rooted at a LinearLayout, and exposes a confirm button as an
 * AceRoundedButton and a cancel control as an AceTextView. The inflate overloads create the layout
 * without attaching it, add it to parent only when asked, and then bind the newly created root.
 * bind requires both children to be present and reports the first missing one by resource name.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewClearBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AceRoundedButton clearButton;

  public final AceTextView clearCancelButton;

  private ViewClearBinding(LinearLayout rootView, AceRoundedButton clearButton,
      AceTextView clearCancelButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.clearCancelButton = clearCancelButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewClearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewClearBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here; parent only supplies layout parameters, and attachment happens
    // separately below when attachToParent is true.
    View root = inflater.inflate(R.layout.view_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewClearBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clear_button;
      AceRoundedButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.clear_cancel_button;
      AceTextView clearCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCancelButton == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout, which is the type getRoot returns.
      return new ViewClearBinding((LinearLayout) rootView, clearButton, clearCancelButton);
    }
    // For instance, if clear_button is found but clear_cancel_button is not, id was last set to
    // R.id.clear_cancel_button and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
