/*
 * Binds the info_sheet layout, whose LinearLayout root holds an InfoBarView and a DetailsView.
 * inflate parses the layout and delegates to bind. bind looks up the two children by id and
 * throws, naming the first one that is missing.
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
import com.solviren.android.ace.ui.InfoBarView;
import com.solviren.android.ace.ui.infosheet.DetailsView;

public final class InfoSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as the root, since bind assigns it from rootView itself rather than from an id
   * lookup.
   */
  @NonNull
  public final LinearLayout barAndDetailsHolder;

  @NonNull
  public final InfoBarView infoSheetBar;

  @NonNull
  public final DetailsView infoSheetDetails;

  private InfoSheetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barAndDetailsHolder, @NonNull InfoBarView infoSheetBar,
      @NonNull DetailsView infoSheetDetails) {
    this.rootView = rootView;
    this.barAndDetailsHolder = barAndDetailsHolder;
    this.infoSheetBar = infoSheetBar;
    this.infoSheetDetails = infoSheetDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. The view is attached only through addView
    // when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.info_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The holder needs no id lookup because it is the root. The cast throws ClassCastException
      // before any lookup when the root is not a LinearLayout.
      LinearLayout barAndDetailsHolder = (LinearLayout) rootView;

      id = R.id.info_sheet_bar;
      InfoBarView infoSheetBar = ViewBindings.findChildViewById(rootView, id);
      if (infoSheetBar == null) {
        break missingId;
      }

      id = R.id.info_sheet_details;
      DetailsView infoSheetDetails = ViewBindings.findChildViewById(rootView, id);
      if (infoSheetDetails == null) {
        break missingId;
      }

      return new InfoSheetBinding((LinearLayout) rootView, barAndDetailsHolder, infoSheetBar,
          infoSheetDetails);
    }
    // Reached only through a break, with id still holding the lookup that returned null, so the
    // message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
