/*
 * Wraps the toggle_background layout, whose LinearLayout root is exposed as tabsLayout next to a
 * toggle_text child. inflate creates the layout and passes it to bind, which also accepts a view
 * that is already inflated. bind casts the root, looks up toggle_text, and throws, naming that id,
 * if toggle_text is absent.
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

public final class ToggleBackgroundBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * tabsLayout and the private rootView refer to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout tabsLayout;

  @NonNull
  public final AceTextView toggleText;

  private ToggleBackgroundBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout tabsLayout, @NonNull AceTextView toggleText) {
    this.rootView = rootView;
    this.tabsLayout = tabsLayout;
    this.toggleText = toggleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.toggle_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tabsLayout is the root itself, so there is no lookup and no id to report for it. A root
      // that is not a LinearLayout throws ClassCastException here, before id is ever set.
      LinearLayout tabsLayout = (LinearLayout) rootView;

      // toggle_text is the only looked-up child, so it is the only id the throw below can name.
      id = R.id.toggle_text;
      AceTextView toggleText = ViewBindings.findChildViewById(rootView, id);
      if (toggleText == null) {
        break missingId;
      }

      return new ToggleBackgroundBinding((LinearLayout) rootView, tabsLayout, toggleText);
    }
    // The id is converted to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
