/*
 * Wraps the styled_simple_list_item_1 layout, whose root is the single AceTextView exposed as
 * text1. inflate creates the layout and calls bind, which checks for null, casts the root and
 * stores it in both fields.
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

public final class StyledSimpleListItem1Binding implements ViewBinding {
  @NonNull
  private final AceTextView rootView;

  @NonNull
  public final AceTextView text1;

  private StyledSimpleListItem1Binding(@NonNull AceTextView rootView, @NonNull AceTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public AceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StyledSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the text view is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StyledSimpleListItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.styled_simple_list_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StyledSimpleListItem1Binding bind(@NonNull View rootView) {
    // The annotation is not enforced at runtime, so this check catches a null root before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text1 is the root itself; a root that is not an AceTextView fails here.
    AceTextView text1 = (AceTextView) rootView;

    return new StyledSimpleListItem1Binding((AceTextView) rootView, text1);
  }
}
