/*
 * Binds the name_favorite_layout layout, a RelativeLayout root holding an AceTextView named
 * nfClearButton and an AceEditText named nfTextEdit. Inflation inflates detached, attaches only on
 * request, and then calls bind. bind checks nf_clear_button before nf_text_edit and builds the
 * holder only when both are present; otherwise it throws, naming the first absent id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.text.AceTextView;

public final class NameFavoriteLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Cast to AceTextView on lookup; a view of another class with this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final AceTextView nfClearButton;

  /**
   * Typed as AceEditText, so the view under nf_text_edit must be that class or a subclass of it.
   */
  @NonNull
  public final AceEditText nfTextEdit;

  private NameFavoriteLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView nfClearButton, @NonNull AceEditText nfTextEdit) {
    this.rootView = rootView;
    this.nfClearButton = nfClearButton;
    this.nfTextEdit = nfTextEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameFavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameFavoriteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps root as the layout's own RelativeLayout; parent, if any, only provides layout
    // params.
    View root = inflater.inflate(R.layout.name_favorite_layout, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameFavoriteLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.nf_clear_button;
      AceTextView nfClearButton = ViewBindings.findChildViewById(rootView, id);
      if (nfClearButton == null) {
        break missingId;
      }

      id = R.id.nf_text_edit;
      AceEditText nfTextEdit = ViewBindings.findChildViewById(rootView, id);
      if (nfTextEdit == null) {
        break missingId;
      }

      // Both children are non-null here; the root cast still fails if the view passed to bind is
      // not a RelativeLayout.
      return new NameFavoriteLayoutBinding((RelativeLayout) rootView, nfClearButton, nfTextEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both children are missing, only nf_clear_button is named, because it is checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
