/*
 * Binds the search_list_header layout, whose root is the AceTextView itself with no children to
 * look up. inflate builds the layout and calls bind, and bind casts the root and stores it in both
 * fields.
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

public final class SearchListHeaderBinding implements ViewBinding {
  @NonNull
  private final AceTextView rootView;

  @NonNull
  public final AceTextView searchListHeaderText;

  private SearchListHeaderBinding(@NonNull AceTextView rootView,
      @NonNull AceTextView searchListHeaderText) {
    this.rootView = rootView;
    this.searchListHeaderText = searchListHeaderText;
  }

  @Override
  @NonNull
  public AceTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the text view gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; addView attaches the view when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.search_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListHeaderBinding bind(@NonNull View rootView) {
    // No child lookup happens here, so a null root is caught by this explicit check, with the
    // parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an AceTextView throws ClassCastException; searchListHeaderText and
    // getRoot then return the same view.
    AceTextView searchListHeaderText = (AceTextView) rootView;

    return new SearchListHeaderBinding((AceTextView) rootView, searchListHeaderText);
  }
}
