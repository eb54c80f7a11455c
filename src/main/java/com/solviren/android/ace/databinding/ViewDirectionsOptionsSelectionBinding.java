/*
 * Binds the directions options layout, a LinearLayout root that contains a spacer view, a mode
 * selector and a driving options panel. For the panel, the binding stores a nested
 * DirectionsFormFooterBinding built from the panel's view instead of the view itself. inflate
 * creates the root without attaching it, attaches it only when asked, and calls bind. bind checks
 * the three IDs in order and then builds the nested binding before the outer one.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.ModeButtonView;

public final class ViewDirectionsOptionsSelectionBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View dfSpacer;

  public final ModeButtonView directionsOptionsModeButtonView;

  /**
   * Nested binding whose lookups run against the panel view rather than against this layout's
   * root.
   */
  public final DirectionsFormFooterBinding drivingOptionsPanel;

  private ViewDirectionsOptionsSelectionBinding(LinearLayout rootView, View dfSpacer,
      ModeButtonView directionsOptionsModeButtonView,
      DirectionsFormFooterBinding drivingOptionsPanel) {
    this.rootView = rootView;
    this.dfSpacer = dfSpacer;
    this.directionsOptionsModeButtonView = directionsOptionsModeButtonView;
    this.drivingOptionsPanel = drivingOptionsPanel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewDirectionsOptionsSelectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewDirectionsOptionsSelectionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_directions_options_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewDirectionsOptionsSelectionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.df_spacer;
      View dfSpacer = ViewBindings.findChildViewById(rootView, id);
      if (dfSpacer == null) {
        break missingId;
      }

      id = R.id.directions_options_mode_button_view;
      ModeButtonView directionsOptionsModeButtonView = ViewBindings.findChildViewById(rootView, id);
      if (directionsOptionsModeButtonView == null) {
        break missingId;
      }

      id = R.id.driving_options_panel;
      // Found as a plain View first, so a missing panel is reported with this layout's own ID
      // before any nested lookup starts.
      View drivingOptionsPanel = ViewBindings.findChildViewById(rootView, id);
      if (drivingOptionsPanel == null) {
        break missingId;
      }
      // Anything the nested bind throws lies outside this labeled block's break path and
      // propagates out of this method unchanged.
      DirectionsFormFooterBinding binding_drivingOptionsPanel = DirectionsFormFooterBinding.bind(drivingOptionsPanel);

      return new ViewDirectionsOptionsSelectionBinding((LinearLayout) rootView, dfSpacer,
          directionsOptionsModeButtonView, binding_drivingOptionsPanel);
    }
    // Only the three outer lookups can lead here, so the name is that of df_spacer,
    // directions_options_mode_button_view or driving_options_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
