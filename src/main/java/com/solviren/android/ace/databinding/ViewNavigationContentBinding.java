/*
 * Gives typed access to eleven child views of the view_navigation_content layout: frame layouts, a
 * relative container, a view pager, an ETA view, a mini maneuver view, a list button and a tab
 * host with its tab strip and content frame. inflate builds the tree and passes its root to bind.
 * bind looks the children up one at a time in a fixed order and builds the binding only if every
 * one is found. The first missing id is reported by resource name in a NullPointerException.
 * Callers use getRoot for the LinearLayout root and the public fields for each child.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.navigation.display.EtaView;
import com.solviren.android.ace.navigation.display.MiniManeuverView;
import com.solviren.android.ace.ui.WrapContentViewPager;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewNavigationContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout destinationViewLayout;

  @NonNull
  public final EtaView etaContainer;

  @NonNull
  public final RelativeLayout maneuverContainer;

  @NonNull
  public final WrapContentViewPager maneuverViewPager;

  @NonNull
  public final LinearLayout navigationContainerBottomView;

  @NonNull
  public final AceTextView navigationListBtn;

  @NonNull
  public final MiniManeuverView navigationMiniManeuver;

  @NonNull
  public final FrameLayout routeSummaryLayout;

  /**
   * The two fields after this one are found by android.R.id rather than app ids, matching the ids
   * a TabHost uses for its tab strip and content frame.
   */
  @NonNull
  public final TabHost tabbedRouteSelectionView;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabWidget tabs;

  private ViewNavigationContentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout destinationViewLayout, @NonNull EtaView etaContainer,
      @NonNull RelativeLayout maneuverContainer, @NonNull WrapContentViewPager maneuverViewPager,
      @NonNull LinearLayout navigationContainerBottomView, @NonNull AceTextView navigationListBtn,
      @NonNull MiniManeuverView navigationMiniManeuver, @NonNull FrameLayout routeSummaryLayout,
      @NonNull TabHost tabbedRouteSelectionView, @NonNull FrameLayout tabcontent,
      @NonNull TabWidget tabs) {
    this.rootView = rootView;
    this.destinationViewLayout = destinationViewLayout;
    this.etaContainer = etaContainer;
    this.maneuverContainer = maneuverContainer;
    this.maneuverViewPager = maneuverViewPager;
    this.navigationContainerBottomView = navigationContainerBottomView;
    this.navigationListBtn = navigationListBtn;
    this.navigationMiniManeuver = navigationMiniManeuver;
    this.routeSummaryLayout = routeSummaryLayout;
    this.tabbedRouteSelectionView = tabbedRouteSelectionView;
    this.tabcontent = tabcontent;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNavigationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNavigationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that bind receives the layout root, and
    // attaching is done separately. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_navigation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNavigationContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // There are eleven checks in a row, and a break at any of them skips every later lookup. For
    // example, if the first seven succeed but route_summary_layout is missing, id holds
    // R.id.route_summary_layout and the tab views are never looked up.
    missingId: {
      id = R.id.destination_view_layout;
      FrameLayout destinationViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationViewLayout == null) {
        break missingId;
      }

      id = R.id.eta_container;
      // EtaView and MiniManeuverView are app view classes. A view with the right id but another
      // class fails the implicit cast with ClassCastException instead of reaching the missing-view
      // message.
      EtaView etaContainer = ViewBindings.findChildViewById(rootView, id);
      if (etaContainer == null) {
        break missingId;
      }

      id = R.id.maneuver_container;
      RelativeLayout maneuverContainer = ViewBindings.findChildViewById(rootView, id);
      if (maneuverContainer == null) {
        break missingId;
      }

      id = R.id.maneuverViewPager;
      WrapContentViewPager maneuverViewPager = ViewBindings.findChildViewById(rootView, id);
      if (maneuverViewPager == null) {
        break missingId;
      }

      id = R.id.navigation_container_bottom_view;
      LinearLayout navigationContainerBottomView = ViewBindings.findChildViewById(rootView, id);
      if (navigationContainerBottomView == null) {
        break missingId;
      }

      id = R.id.navigation_list_btn;
      AceTextView navigationListBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationListBtn == null) {
        break missingId;
      }

      id = R.id.navigation_mini_maneuver;
      MiniManeuverView navigationMiniManeuver = ViewBindings.findChildViewById(rootView, id);
      if (navigationMiniManeuver == null) {
        break missingId;
      }

      id = R.id.route_summary_layout;
      FrameLayout routeSummaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeSummaryLayout == null) {
        break missingId;
      }

      id = R.id.tabbed_route_selection_view;
      TabHost tabbedRouteSelectionView = ViewBindings.findChildViewById(rootView, id);
      if (tabbedRouteSelectionView == null) {
        break missingId;
      }

      // Because this id belongs to the platform, getResourceName on failure reports it in the
      // android package rather than the app's.
      id = android.R.id.tabcontent;
      FrameLayout tabcontent = ViewBindings.findChildViewById(rootView, id);
      if (tabcontent == null) {
        break missingId;
      }

      id = android.R.id.tabs;
      TabWidget tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast runs only after all eleven children are found.
      return new ViewNavigationContentBinding((LinearLayout) rootView, destinationViewLayout,
          etaContainer, maneuverContainer, maneuverViewPager, navigationContainerBottomView,
          navigationListBtn, navigationMiniManeuver, routeSummaryLayout, tabbedRouteSelectionView,
          tabcontent, tabs);
    }
    // getResourceName gives the qualified id name used in the message. If the id has no name, this
    // call throws a resources exception instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
