/*
 * Gives typed access to the view_mini_maneuver layout: a header text, an auto-scaling symbol text
 * and a body text under a RelativeLayout root. inflate builds the tree and passes its root to
 * bind. bind finds the three children by id in order and builds the binding only when all of them
 * exist. The first missing id is reported by name in a NullPointerException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewMiniManeuverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView header;

  @NonNull
  public final AceAutoScaleTextView symbol;

  @NonNull
  public final AceTextView text;

  private ViewMiniManeuverBinding(@NonNull RelativeLayout rootView, @NonNull AceTextView header,
      @NonNull AceAutoScaleTextView symbol, @NonNull AceTextView text) {
    this.rootView = rootView;
    this.header = header;
    this.symbol = symbol;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniManeuverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniManeuverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which is what bind casts. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_mini_maneuver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniManeuverBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order header, symbol, text decides which name is reported. If header exists but both
    // symbol and text are absent, the break happens with id set to R.id.symbol.
    missingId: {
      id = R.id.header;
      AceTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.symbol;
      // The result is assigned to AceAutoScaleTextView, so a view with this id of another class
      // throws ClassCastException rather than breaking to the missing-view path.
      AceAutoScaleTextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      id = R.id.text;
      AceTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or the cast throws.
      return new ViewMiniManeuverBinding((RelativeLayout) rootView, header, symbol, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
