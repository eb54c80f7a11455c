/*
 * Binds the directions form layout, whose root is an AnimatableFrameLayout, to typed fields for
 * two buttons, a FrameLayout options container, a LinearLayout slider, a DragNDropListView and a
 * toolbar. The inflate overloads follow the same route as the other bindings: inflate without
 * attaching, optionally add the root to the parent, then bind. bind's id lookups stop at the first
 * missing view and throw naming it. The root is reachable twice, through getRoot and through the
 * public df field.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.dragndrop.DragNDropListView;
import com.solviren.android.ace.ui.AceTextButton;
import com.solviren.android.ace.ui.AceToolbar;
import com.solviren.android.ace.ui.AnimatableFrameLayout;
import com.solviren.android.ace.ui.button.AceSymbolButton;

public final class DirectionsFormBinding implements ViewBinding {
  @NonNull
  private final AnimatableFrameLayout rootView;

  /**
   * Refers to the same object as rootView; bind takes it from the root itself rather than by
   * lookup.
   */
  @NonNull
  public final AnimatableFrameLayout df;

  @NonNull
  public final AceTextButton dfAddButton;

  @NonNull
  public final FrameLayout dfOptionsSelectionContainer;

  @NonNull
  public final AceSymbolButton dfReverseButton;

  @NonNull
  public final LinearLayout dfViewSlider;

  @NonNull
  public final DragNDropListView editRouteLocationList;

  @NonNull
  public final AceToolbar mainHeader;

  private DirectionsFormBinding(@NonNull AnimatableFrameLayout rootView,
      @NonNull AnimatableFrameLayout df, @NonNull AceTextButton dfAddButton,
      @NonNull FrameLayout dfOptionsSelectionContainer, @NonNull AceSymbolButton dfReverseButton,
      @NonNull LinearLayout dfViewSlider, @NonNull DragNDropListView editRouteLocationList,
      @NonNull AceToolbar mainHeader) {
    this.rootView = rootView;
    this.df = df;
    this.dfAddButton = dfAddButton;
    this.dfOptionsSelectionContainer = dfOptionsSelectionContainer;
    this.dfReverseButton = dfReverseButton;
    this.dfViewSlider = dfViewSlider;
    this.editRouteLocationList = editRouteLocationList;
    this.mainHeader = mainHeader;
  }

  @Override
  @NonNull
  public AnimatableFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DirectionsFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DirectionsFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is done separately below, so the
    // inflated root comes back rather than the parent.
    View root = inflater.inflate(R.layout.directions_form, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DirectionsFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // df is the root itself, so it is cast rather than looked up, since findChildViewById
      // searches only descendants and could not return the root. No id is assigned before this
      // step, so a root of the wrong type fails with ClassCastException rather than the
      // missing-view message.
      AnimatableFrameLayout df = (AnimatableFrameLayout) rootView;

      // There are six lookups in field order. For instance, if df_reverse_button is missing after
      // two earlier successes, id stays R.id.df_reverse_button, and the last three lookups never
      // run.
      id = R.id.df_add_button;
      AceTextButton dfAddButton = ViewBindings.findChildViewById(rootView, id);
      if (dfAddButton == null) {
        break missingId;
      }

      id = R.id.df_options_selection_container;
      FrameLayout dfOptionsSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (dfOptionsSelectionContainer == null) {
        break missingId;
      }

      id = R.id.df_reverse_button;
      AceSymbolButton dfReverseButton = ViewBindings.findChildViewById(rootView, id);
      if (dfReverseButton == null) {
        break missingId;
      }

      id = R.id.df_view_slider;
      LinearLayout dfViewSlider = ViewBindings.findChildViewById(rootView, id);
      if (dfViewSlider == null) {
        break missingId;
      }

      id = R.id.edit_route_location_list;
      DragNDropListView editRouteLocationList = ViewBindings.findChildViewById(rootView, id);
      if (editRouteLocationList == null) {
        break missingId;
      }

      id = R.id.main_header;
      AceToolbar mainHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader == null) {
        break missingId;
      }

      // rootView is cast again for the private root field, so df and getRoot() return the same
      // instance.
      return new DirectionsFormBinding((AnimatableFrameLayout) rootView, df, dfAddButton,
          dfOptionsSelectionContainer, dfReverseButton, dfViewSlider, editRouteLocationList,
          mainHeader);
    }
    // Resolves the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
