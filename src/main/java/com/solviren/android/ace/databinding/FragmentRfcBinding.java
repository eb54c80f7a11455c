/*
 * Wraps the fragment_rfc layout, a FrameLayout root holding two LinearLayouts and a nested
 * FrameLayout, as typed fields. inflate builds the tree, and bind finds the three children in
 * order and constructs the instance only when all are present.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class FragmentRfcBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout onlyVisiblePop;

  @NonNull
  public final LinearLayout rfcMainContent;

  /**
   * This is a FrameLayout found by id under the root, separate from the root FrameLayout returned
   * by getRoot.
   */
  @NonNull
  public final FrameLayout rfcSearchView;

  private FragmentRfcBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout onlyVisiblePop,
      @NonNull LinearLayout rfcMainContent, @NonNull FrameLayout rfcSearchView) {
    this.rootView = rootView;
    this.onlyVisiblePop = onlyVisiblePop;
    this.rfcMainContent = rfcMainContent;
    this.rfcSearchView = rfcSearchView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRfcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRfcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params for the root here; addView does the attaching when
    // requested.
    View root = inflater.inflate(R.layout.fragment_rfc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRfcBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // This is the first of three lookups. If only_visible_pop is missing, the later ones are
      // never tried and it is the id reported.
      id = R.id.only_visible_pop;
      LinearLayout onlyVisiblePop = ViewBindings.findChildViewById(rootView, id);
      if (onlyVisiblePop == null) {
        break missingId;
      }

      id = R.id.rfc_main_content;
      LinearLayout rfcMainContent = ViewBindings.findChildViewById(rootView, id);
      if (rfcMainContent == null) {
        break missingId;
      }

      id = R.id.rfc_search_view;
      FrameLayout rfcSearchView = ViewBindings.findChildViewById(rootView, id);
      if (rfcSearchView == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout, or this cast throws ClassCastException after the
      // lookups succeed.
      return new FragmentRfcBinding((FrameLayout) rootView, onlyVisiblePop, rfcMainContent,
          rfcSearchView);
    }
    // id holds the failed lookup, for example R.id.rfc_search_view when only that child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
