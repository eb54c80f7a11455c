/*
 * Wraps the hours table layout, whose root TableLayout is itself the detailsHoursStructured view.
 * bind therefore does no child lookup, and both fields refer to the same object.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solviren.android.ace.R;

public final class InfoSheetHoursTableBinding {
  @NonNull
  private final TableLayout rootView;

  @NonNull
  public final TableLayout detailsHoursStructured;

  private InfoSheetHoursTableBinding(@NonNull TableLayout rootView,
      @NonNull TableLayout detailsHoursStructured) {
    this.rootView = rootView;
    this.detailsHoursStructured = detailsHoursStructured;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public TableLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static InfoSheetHoursTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetHoursTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's LayoutParams. Attaching is done by addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.info_sheet_hours_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetHoursTableBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a binding holding null fields would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TableLayout.
    TableLayout detailsHoursStructured = (TableLayout) rootView;

    return new InfoSheetHoursTableBinding((TableLayout) rootView, detailsHoursStructured);
  }
}
