/*
 * Binds the search_fragment layout, whose LinearLayout root is exposed both as the private root
 * and as the public searchFragment field. The other five fields are children found by id below the
 * root: a marker image, a back button layout with its symbol text view, an ExpandableListView and
 * a text view. inflate builds the layout and passes its root to bind; bind checks every child
 * before the private constructor stores them, so no field of a returned binding is null.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout searchFragment;

  @NonNull
  public final ImageView searchResultsMarkerId;

  @NonNull
  public final LinearLayout slBackButton;

  @NonNull
  public final AceTextView slBackButtonSymbol;

  @NonNull
  public final ExpandableListView slListView;

  @NonNull
  public final AceTextView slTextView;

  private SearchFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout searchFragment, @NonNull ImageView searchResultsMarkerId,
      @NonNull LinearLayout slBackButton, @NonNull AceTextView slBackButtonSymbol,
      @NonNull ExpandableListView slListView, @NonNull AceTextView slTextView) {
    this.rootView = rootView;
    this.searchFragment = searchFragment;
    this.searchResultsMarkerId = searchResultsMarkerId;
    this.slBackButton = slBackButton;
    this.slBackButtonSymbol = slBackButtonSymbol;
    this.slListView = slListView;
    this.slTextView = slTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the root is attached by addView when
    // attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order, so a layout missing both the back button and the list view
    // reports the back button's id.
    missingId: {
      // The root itself serves as searchFragment, so it is not searched by id; a root that is not
      // a LinearLayout throws ClassCastException right here, before any child lookup.
      LinearLayout searchFragment = (LinearLayout) rootView;

      id = R.id.search_results_marker_id;
      ImageView searchResultsMarkerId = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsMarkerId == null) {
        break missingId;
      }

      id = R.id.sl_backButton;
      // The back button is a LinearLayout, and its symbol is looked up separately below the same
      // root rather than inside this view.
      LinearLayout slBackButton = ViewBindings.findChildViewById(rootView, id);
      if (slBackButton == null) {
        break missingId;
      }

      id = R.id.sl_backButton_symbol;
      AceTextView slBackButtonSymbol = ViewBindings.findChildViewById(rootView, id);
      if (slBackButtonSymbol == null) {
        break missingId;
      }

      id = R.id.sl_listView;
      ExpandableListView slListView = ViewBindings.findChildViewById(rootView, id);
      if (slListView == null) {
        break missingId;
      }

      id = R.id.sl_textView;
      AceTextView slTextView = ViewBindings.findChildViewById(rootView, id);
      if (slTextView == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as searchFragment, so both fields
      // refer to the same view.
      return new SearchFragmentBinding((LinearLayout) rootView, searchFragment,
          searchResultsMarkerId, slBackButton, slBackButtonSymbol, slListView, slTextView);
    }
    // The first missing id is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
