/*
 * Wraps the sliding_drawer_content layout, whose root is an InfoSheetView, and exposes that root
 * again as mainInfoSheet. inflate creates the layout and passes it to bind, which checks for null,
 * casts the root and stores the same object in both fields.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;

public final class SlidingDrawerContentBinding implements ViewBinding {
  @NonNull
  private final InfoSheetView rootView;

  @NonNull
  public final InfoSheetView mainInfoSheet;

  private SlidingDrawerContentBinding(@NonNull InfoSheetView rootView,
      @NonNull InfoSheetView mainInfoSheet) {
    this.rootView = rootView;
    this.mainInfoSheet = mainInfoSheet;
  }

  @Override
  @NonNull
  public InfoSheetView getRoot() {
    return rootView;
  }

  @NonNull
  public static SlidingDrawerContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the sheet gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SlidingDrawerContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.sliding_drawer_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingDrawerContentBinding bind(@NonNull View rootView) {
    // The @NonNull annotation does not stop a null at runtime, so this check rejects it with an
    // exception that names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no child lookup, because the root is itself the info sheet. A root of another type
    // fails this cast.
    InfoSheetView mainInfoSheet = (InfoSheetView) rootView;

    return new SlidingDrawerContentBinding((InfoSheetView) rootView, mainInfoSheet);
  }
}
