/*
 * Binds the search_bar_search_container layout, a LinearLayout with a result-list button and a
 * search field, both AceTextViews. SearchBarBinding.bind builds this binding from its
 * search-container sub-view, and inflate builds one from the layout resource directly. bind
 * requires both children below the root and throws before construction when either is absent.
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

public final class SearchBarSearchContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView searchBarResultListBtn;

  @NonNull
  public final AceTextView searchBarSearchField;

  private SearchBarSearchContainerBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView searchBarResultListBtn, @NonNull AceTextView searchBarSearchField) {
    this.rootView = rootView;
    this.searchBarResultListBtn = searchBarResultListBtn;
    this.searchBarSearchField = searchBarSearchField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarSearchContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarSearchContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself; addView attaches it
    // only on request, and a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.search_bar_search_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarSearchContainerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The result-list button is searched first, so it is the id named when both children are
    // absent.
    missingId: {
      id = R.id.search_bar_result_list_btn;
      AceTextView searchBarResultListBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchBarResultListBtn == null) {
        break missingId;
      }

      id = R.id.search_bar_search_field;
      AceTextView searchBarSearchField = ViewBindings.findChildViewById(rootView, id);
      if (searchBarSearchField == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here.
      return new SearchBarSearchContainerBinding((LinearLayout) rootView, searchBarResultListBtn,
          searchBarSearchField);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
