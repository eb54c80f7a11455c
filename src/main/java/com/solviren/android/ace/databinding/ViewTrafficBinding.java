/*
 * Binds the traffic layout's LinearLayout root to its three toggle children, so callers reach them
 * as typed fields instead of repeating ID lookups. Either inflate overload reads the layout and
 * hands the new root to bind, which fetches each child by ID and builds the holder. bind can also
 * be called on its own for a root that was inflated elsewhere. If a child is missing, construction
 * stops with a NullPointerException that names the absent ID.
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
import com.solviren.android.ace.ui.TextIconToggleView;
import com.solviren.android.ace.ui.TextToggleView;
import com.solviren.android.ace.ui.text.AceToggleableTextView;

public final class ViewTrafficBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceToggleableTextView allTrafficToggle;

  @NonNull
  public final TextToggleView conditions;

  @NonNull
  public final TextIconToggleView incidents;

  private ViewTrafficBinding(@NonNull LinearLayout rootView,
      @NonNull AceToggleableTextView allTrafficToggle, @NonNull TextToggleView conditions,
      @NonNull TextIconToggleView incidents) {
    this.rootView = rootView;
    this.allTrafficToggle = allTrafficToggle;
    this.conditions = conditions;
    this.incidents = incidents;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrafficBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTrafficBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater build layout params from
    // it without attaching, and keeps the returned view the layout root. Attaching happens below
    // only on request, so attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_traffic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTrafficBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      id = R.id.all_traffic_toggle;
      AceToggleableTextView allTrafficToggle = (AceToggleableTextView) ViewBindings.findChildViewById(rootView, id);
      if (allTrafficToggle == null) {
        break missingId;
      }

      id = R.id.conditions;
      TextToggleView conditions = (TextToggleView) ViewBindings.findChildViewById(rootView, id);
      if (conditions == null) {
        break missingId;
      }

      id = R.id.incidents;
      TextIconToggleView incidents = (TextIconToggleView) ViewBindings.findChildViewById(rootView, id);
      if (incidents == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException here, even after all three children were found.
      return new ViewTrafficBinding((LinearLayout) rootView, allTrafficToggle, conditions,
          incidents);
    }
    // id still holds the ID whose lookup failed, because each step assigns it just before
    // searching, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
