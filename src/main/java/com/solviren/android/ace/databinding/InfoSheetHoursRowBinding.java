/*
 * Wraps one inflated hours-row layout whose root is a TableRow and keeps its eight required
 * AceTextView children as final fields, so callers can set their text without looking them up
 * again. A binding comes either from inflate, which builds the view tree and hands its root to
 * bind, or from bind on a view that is already inflated. bind is the only caller of the private
 * constructor, so every binding that exists has all of its fields filled.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetHoursRowBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final AceTextView dayHoursEnd;

  @NonNull
  public final AceTextView dayHoursEnd2;

  @NonNull
  public final AceTextView dayHoursSeparator;

  @NonNull
  public final AceTextView dayHoursSeparator2;

  @NonNull
  public final AceTextView dayHoursStart;

  @NonNull
  public final AceTextView dayHoursStart2;

  @NonNull
  public final AceTextView dayName;

  @NonNull
  public final AceTextView intervalSeparator;

  private InfoSheetHoursRowBinding(@NonNull TableRow rootView, @NonNull AceTextView dayHoursEnd,
      @NonNull AceTextView dayHoursEnd2, @NonNull AceTextView dayHoursSeparator,
      @NonNull AceTextView dayHoursSeparator2, @NonNull AceTextView dayHoursStart,
      @NonNull AceTextView dayHoursStart2, @NonNull AceTextView dayName,
      @NonNull AceTextView intervalSeparator) {
    this.rootView = rootView;
    this.dayHoursEnd = dayHoursEnd;
    this.dayHoursEnd2 = dayHoursEnd2;
    this.dayHoursSeparator = dayHoursSeparator;
    this.dayHoursSeparator2 = dayHoursSeparator2;
    this.dayHoursStart = dayHoursStart;
    this.dayHoursStart2 = dayHoursStart2;
    this.dayName = dayName;
    this.intervalSeparator = intervalSeparator;
  }

  @NonNull
  public View getRoot() {
    // Returns the same TableRow as getRoot_2, typed as a plain View.
    return getRoot_2();
  }

  @NonNull
  public TableRow getRoot_2() {
    return rootView;
  }

  @NonNull
  public static InfoSheetHoursRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from its layout_ attributes until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetHoursRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, even when parent is given, because parent only supplies
    // the root's LayoutParams. Attaching is done by the explicit addView, so bind receives the
    // inflated root and not parent.
    View root = inflater.inflate(R.layout.info_sheet_hours_row, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetHoursRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Each null lookup breaks out while id still holds that lookup's id, so only a complete set of
    // views reaches the constructor.
    missingId: {
      id = R.id.day_hours_end;
      AceTextView dayHoursEnd = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursEnd == null) {
        break missingId;
      }

      id = R.id.day_hours_end_2;
      AceTextView dayHoursEnd2 = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursEnd2 == null) {
        break missingId;
      }

      id = R.id.day_hours_separator;
      AceTextView dayHoursSeparator = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursSeparator == null) {
        break missingId;
      }

      id = R.id.day_hours_separator_2;
      AceTextView dayHoursSeparator2 = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursSeparator2 == null) {
        break missingId;
      }

      id = R.id.day_hours_start;
      AceTextView dayHoursStart = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursStart == null) {
        break missingId;
      }

      id = R.id.day_hours_start_2;
      AceTextView dayHoursStart2 = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayHoursStart2 == null) {
        break missingId;
      }

      id = R.id.day_name;
      AceTextView dayName = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (dayName == null) {
        break missingId;
      }

      id = R.id.interval_separator;
      AceTextView intervalSeparator = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (intervalSeparator == null) {
        break missingId;
      }

      // The passed view must be a TableRow. Any other type throws ClassCastException here, after
      // all the children have been found.
      return new InfoSheetHoursRowBinding((TableRow) rootView, dayHoursEnd, dayHoursEnd2,
          dayHoursSeparator, dayHoursSeparator2, dayHoursStart, dayHoursStart2, dayName,
          intervalSeparator);
    }
    // This is reached only through a break. For example, if day_hours_start is absent and the four
    // views before it exist, id is R.id.day_hours_start and its full resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
