/*
 * Wraps the simple_ace_list_item layout, whose root is itself the only exposed view, an
 * AceTextView. inflate creates the layout and calls bind, which makes no lookups, casts the root
 * and stores it in both fields.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class SimpleAceListItemBinding implements ViewBinding {
  @NonNull
  private final AceTextView rootView;

  @NonNull
  public final AceTextView settingsText1;

  private SimpleAceListItemBinding(@NonNull AceTextView rootView,
      @NonNull AceTextView settingsText1) {
    this.rootView = rootView;
    this.settingsText1 = settingsText1;
  }

  @Override
  @NonNull
  public AceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleAceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleAceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only, and attaching through addView needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.simple_ace_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleAceListItemBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check turns a null argument into a
    // NullPointerException that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the text view, so settingsText1 and rootView refer to the same object, and
    // a root of any other type throws ClassCastException here.
    AceTextView settingsText1 = (AceTextView) rootView;

    return new SimpleAceListItemBinding((AceTextView) rootView, settingsText1);
  }
}
