/*
 * Holds typed references to the current speed value text and its units text. inflate places the
 * layout's views directly into a required parent and binds from that parent, so the root is the
 * caller's container. bind can also run on an existing view tree. If either text view is missing,
 * binding fails with an exception naming it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewCurrentSpeedBinding {
  private final View rootView;

  public final AceTextView currentSpeedText;

  public final AceTextView currentSpeedUnits;

  private ViewCurrentSpeedBinding(View rootView, AceTextView currentSpeedText,
      AceTextView currentSpeedUnits) {
    this.rootView = rootView;
    this.currentSpeedText = currentSpeedText;
    this.currentSpeedUnits = currentSpeedUnits;
  }

  public View getRoot() {
    return rootView;
  }

  public static ViewCurrentSpeedBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Rejects null because inflation attaches into parent, and parent is then the root handed to
    // bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.view_current_speed, parent);
    return bind(parent);
  }

  public static ViewCurrentSpeedBinding bind(View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID is reported: if both views are absent, only
      // current_speed_text is named.
      id = R.id.current_speed_text;
      AceTextView currentSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (currentSpeedText == null) {
        break missingId;
      }

      id = R.id.current_speed_units;
      AceTextView currentSpeedUnits = ViewBindings.findChildViewById(rootView, id);
      if (currentSpeedUnits == null) {
        break missingId;
      }

      return new ViewCurrentSpeedBinding(rootView, currentSpeedText, currentSpeedUnits);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
