/*
 * Gives typed access to the views of the content_frame layout, either by inflating that layout or
 * by binding a tree that is already inflated. Both inflate overloads end in bind. bind looks up
 * each required child by resource ID and stops at the first one that is absent; otherwise it
 * passes every view to the private constructor. The object holds only final references, so it
 * shows the tree as it was at bind time and never queries views again. The root doubles as
 * contentFrame, and the navigation container is wrapped in its own nested binding rather than
 * stored as a raw view.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.mymaps.ui.MyMapsTopContentView;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;

public final class ContentFrameBinding implements ViewBinding {
  /**
   * Same object as contentFrame, since both are filled from the view passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Nested binding built from the view with ID actual_navigation_container, so callers reach that
   * included layout's views through it rather than through a plain View.
   */
  @NonNull
  public final ViewNavigationContentBinding actualNavigationContainer;

  @NonNull
  public final FrameLayout belowSearchAndNavigationFragmentContainer;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Eggo eggoView;

  @NonNull
  public final FrameLayout fullHeightFragmentContainer;

  @NonNull
  public final MainMenu mainMenu;

  @NonNull
  public final FrameLayout mapFragmentContainer;

  @NonNull
  public final MyMapsTopContentView myMapsTopContentContainer;

  @NonNull
  public final AceSlidingDrawer slidingDrawer;

  @NonNull
  public final FrameLayout topContentContainer;

  @NonNull
  public final FrameLayout transitSplitMapDirectionsViewPlaceholder;

  @NonNull
  public final UtilityBeltView utilityBelt;

  @NonNull
  public final BeltStackView utilityBeltStack;

  /**
   * Private, so instances come only from bind after every lookup has succeeded, which is why all
   * fields can be non-null.
   */
  private ContentFrameBinding(@NonNull FrameLayout rootView,
      @NonNull ViewNavigationContentBinding actualNavigationContainer,
      @NonNull FrameLayout belowSearchAndNavigationFragmentContainer,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull Eggo eggoView, @NonNull FrameLayout fullHeightFragmentContainer,
      @NonNull MainMenu mainMenu, @NonNull FrameLayout mapFragmentContainer,
      @NonNull MyMapsTopContentView myMapsTopContentContainer,
      @NonNull AceSlidingDrawer slidingDrawer, @NonNull FrameLayout topContentContainer,
      @NonNull FrameLayout transitSplitMapDirectionsViewPlaceholder,
      @NonNull UtilityBeltView utilityBelt, @NonNull BeltStackView utilityBeltStack) {
    this.rootView = rootView;
    this.actualNavigationContainer = actualNavigationContainer;
    this.belowSearchAndNavigationFragmentContainer = belowSearchAndNavigationFragmentContainer;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.eggoView = eggoView;
    this.fullHeightFragmentContainer = fullHeightFragmentContainer;
    this.mainMenu = mainMenu;
    this.mapFragmentContainer = mapFragmentContainer;
    this.myMapsTopContentContainer = myMapsTopContentContainer;
    this.slidingDrawer = slidingDrawer;
    this.topContentContainer = topContentContainer;
    this.transitSplitMapDirectionsViewPlaceholder = transitSplitMapDirectionsViewPlaceholder;
    this.utilityBelt = utilityBelt;
    this.utilityBeltStack = utilityBeltStack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout given to bind, the same object exposed as contentFrame.
    return rootView;
  }

  @NonNull
  public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays
    // unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches separately below, so bind receives the inflated layout
    // itself; a non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.content_frame, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFrameBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so after a break it names the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block to the error lines after it; reaching
    // the return inside means every required view was found.
    missingId: {
      // Lookups run in alphabetical order of field name, and only the first one that fails is
      // reported.
      id = R.id.actual_navigation_container;
      View actualNavigationContainer = ViewBindings.findChildViewById(rootView, id);
      if (actualNavigationContainer == null) {
        break missingId;
      }
      // The nested binding is built here, before the remaining lookups, so it is created even if a
      // later lookup fails.
      ViewNavigationContentBinding binding_actualNavigationContainer = ViewNavigationContentBinding.bind(actualNavigationContainer);

      id = R.id.below_search_and_navigation_fragment_container;
      FrameLayout belowSearchAndNavigationFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (belowSearchAndNavigationFragmentContainer == null) {
        break missingId;
      }

      // The root itself is the content frame, not a child. If bind is given a view that is not a
      // FrameLayout, this cast throws ClassCastException after the two lookups above have already
      // run.
      FrameLayout contentFrame = (FrameLayout) rootView;

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.eggoView;
      Eggo eggoView = ViewBindings.findChildViewById(rootView, id);
      if (eggoView == null) {
        break missingId;
      }

      id = R.id.full_height_fragment_container;
      FrameLayout fullHeightFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fullHeightFragmentContainer == null) {
        break missingId;
      }

      id = R.id.main_menu;
      MainMenu mainMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainMenu == null) {
        break missingId;
      }

      id = R.id.map_fragment_container;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.my_maps_top_content_container;
      MyMapsTopContentView myMapsTopContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (myMapsTopContentContainer == null) {
        break missingId;
      }

      id = R.id.sliding_drawer;
      AceSlidingDrawer slidingDrawer = ViewBindings.findChildViewById(rootView, id);
      if (slidingDrawer == null) {
        break missingId;
      }

      id = R.id.top_content_container;
      FrameLayout topContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContentContainer == null) {
        break missingId;
      }

      id = R.id.transit_split_map_directions_view_placeholder;
      FrameLayout transitSplitMapDirectionsViewPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (transitSplitMapDirectionsViewPlaceholder == null) {
        break missingId;
      }

      id = R.id.utility_belt;
      UtilityBeltView utilityBelt = ViewBindings.findChildViewById(rootView, id);
      if (utilityBelt == null) {
        break missingId;
      }

      id = R.id.utility_belt_stack;
      BeltStackView utilityBeltStack = ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltStack == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so contentFrame and rootView end up as the
      // same object.
      return new ContentFrameBinding((FrameLayout) rootView, binding_actualNavigationContainer,
          belowSearchAndNavigationFragmentContainer, contentFrame, drawerLayout, eggoView,
          fullHeightFragmentContainer, mainMenu, mapFragmentContainer, myMapsTopContentContainer,
          slidingDrawer, topContentContainer, transitSplitMapDirectionsViewPlaceholder, utilityBelt,
          utilityBeltStack);
    }
    // getResourceName turns the integer ID into its full resource name. For example, a missing
    // drawer_layout is reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name is the only failure signal; no partial binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
