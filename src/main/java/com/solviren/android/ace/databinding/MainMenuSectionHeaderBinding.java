/*
 * Wraps a layout whose whole content is one ImageView root. inflate creates it and bind only casts
 * the root, so there are no child lookups.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class MainMenuSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private MainMenuSectionHeaderBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MainMenuSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainMenuSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ImageView itself comes back; the parent only supplies layout
    // params.
    View root = inflater.inflate(R.layout.main_menu_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainMenuSectionHeaderBinding bind(@NonNull View rootView) {
    // Gives a NullPointerException naming the parameter. A non-null root that is not an ImageView
    // instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainMenuSectionHeaderBinding((ImageView) rootView);
  }
}
