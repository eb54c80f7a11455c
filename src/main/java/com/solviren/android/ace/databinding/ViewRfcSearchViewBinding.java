/*
 * Binds the views of the view_rfc_search_view layout to typed final fields, with a LinearLayout
 * root and five required children. Both inflate overloads end in bind, and bind can also be called
 * on a tree inflated elsewhere. bind finds every child before it builds the object, so an instance
 * never exists with a child field unset.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceEditText;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewRfcSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView cancelButton;

  @NonNull
  public final AceTextView clearButton;

  @NonNull
  public final ImageView rfcTextEntryIcon;

  @NonNull
  public final LinearLayout searchBarSearchContainer;

  @NonNull
  public final AceEditText textEntry;

  private ViewRfcSearchViewBinding(@NonNull LinearLayout rootView, @NonNull AceTextView cancelButton,
      @NonNull AceTextView clearButton, @NonNull ImageView rfcTextEntryIcon,
      @NonNull LinearLayout searchBarSearchContainer, @NonNull AceEditText textEntry) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.clearButton = clearButton;
    this.rfcTextEntryIcon = rfcTextEntryIcon;
    this.searchBarSearchContainer = searchBarSearchContainer;
    this.textEntry = textEntry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRfcSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRfcSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // attachToRoot stays false and addView runs by hand only when asked, so attachToParent set to
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_rfc_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRfcSearchViewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each step stores its id before the search, so a break leaves id naming the absent child. For
    // example, if clear_button is missing, cancel_button was already found, id is
    // R.id.clear_button, and the message ends with that resource name. Only the first absent child
    // in this order is reported.
    missingId: {
      id = R.id.cancel_button;
      AceTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.clear_button;
      AceTextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.rfc_text_entry_icon;
      ImageView rfcTextEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (rfcTextEntryIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_search_container;
      LinearLayout searchBarSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarSearchContainer == null) {
        break missingId;
      }

      id = R.id.text_entry;
      AceEditText textEntry = ViewBindings.findChildViewById(rootView, id);
      if (textEntry == null) {
        break missingId;
      }

      // Runs only after all five children were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ViewRfcSearchViewBinding((LinearLayout) rootView, cancelButton, clearButton,
          rfcTextEntryIcon, searchBarSearchContainer, textEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
