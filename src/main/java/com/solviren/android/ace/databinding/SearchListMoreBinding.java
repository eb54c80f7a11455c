/*
 * Binds the search_list_more layout, whose root is a LinearLayout with no children to look up.
 * inflate builds the layout and calls bind, which casts the root and stores it as both the private
 * root and the public searchListMore field.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class SearchListMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchListMore;

  private SearchListMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchListMore) {
    this.rootView = rootView;
    this.searchListMore = searchListMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; the root is added through addView when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.search_list_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListMoreBinding bind(@NonNull View rootView) {
    // With no children to find, this explicit check is what rejects a null root, naming the
    // parameter in the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException for a root that is not a LinearLayout; searchListMore and getRoot
    // then return the same view.
    LinearLayout searchListMore = (LinearLayout) rootView;

    return new SearchListMoreBinding((LinearLayout) rootView, searchListMore);
  }
}
