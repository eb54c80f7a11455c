/*
 * Binds the info_sheet_hours layout, a LinearLayout root around one CollapsibleView. inflate
 * parses the layout and passes the root to bind. bind looks up the CollapsibleView by id and
 * throws, naming details_hours, if it is absent.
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
import com.solviren.android.ace.ui.infosheet.CollapsibleView;

public final class InfoSheetHoursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollapsibleView detailsHours;

  private InfoSheetHoursBinding(@NonNull LinearLayout rootView,
      @NonNull CollapsibleView detailsHours) {
    this.rootView = rootView;
    this.detailsHours = detailsHours;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoSheetHoursBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetHoursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params. The addView below is the only attachment and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_sheet_hours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetHoursBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.details_hours;
      CollapsibleView detailsHours = ViewBindings.findChildViewById(rootView, id);
      if (detailsHours == null) {
        break missingId;
      }

      // Fails with ClassCastException when the layout's root is not a LinearLayout, even though
      // details_hours was found.
      return new InfoSheetHoursBinding((LinearLayout) rootView, detailsHours);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
