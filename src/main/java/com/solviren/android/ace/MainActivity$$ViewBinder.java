/*
 * Copies the main activity's layout views into the activity's fields and clears them again. bind
 * looks up each view id in the given source through the finder as a required view, then casts it
 * to the field's declared type. The quoted field text travels with each call, so a lookup or cast
 * problem names the field involved. unbind sets the same eleven fields back to null, which drops
 * the activity's references to those views. Each id and field pair in bind has a matching line in
 * unbind, so adding a bound view means editing both methods.
 */
package com.solviren.android.ace;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import com.solviren.android.ace.menu.MainMenu;
import com.solviren.android.ace.ui.AceSlidingDrawer;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.infosheet.InfoSheetView;
import com.solviren.android.ace.ui.utilitybelt.BeltStackView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltView;

public class MainActivity$$ViewBinder<T extends com.solviren.android.ace.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The target must already have inflated its layout, because every lookup goes through
   * findRequiredView and none of these views is optional.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup before the result is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.main_menu, "field 'mMainMenu'");
    target.mMainMenu = (MainMenu) finder.castView(view, R.id.main_menu, "field 'mMainMenu'");
    view = finder.findRequiredView(source, R.id.eggoView, "field 'mEggo'");
    target.mEggo = (Eggo) finder.castView(view, R.id.eggoView, "field 'mEggo'");
    view = finder.findRequiredView(source, R.id.sliding_drawer, "field 'mSlidingDrawer'");
    target.mSlidingDrawer = (AceSlidingDrawer) finder.castView(view, R.id.sliding_drawer, "field 'mSlidingDrawer'");
    view = finder.findRequiredView(source, R.id.map_fragment_container, "field 'mMapFragmentContainer'");
    target.mMapFragmentContainer = (FrameLayout) finder.castView(view, R.id.map_fragment_container, "field 'mMapFragmentContainer'");
    // The id names the area below search and navigation, but it fills mSubNavigationContainer;
    // keep this pairing if either side is renamed.
    view = finder.findRequiredView(source, R.id.below_search_and_navigation_fragment_container, "field 'mSubNavigationContainer'");
    target.mSubNavigationContainer = (FrameLayout) finder.castView(view, R.id.below_search_and_navigation_fragment_container, "field 'mSubNavigationContainer'");
    view = finder.findRequiredView(source, R.id.full_height_fragment_container, "field 'mFullHeightContainer'");
    target.mFullHeightContainer = (FrameLayout) finder.castView(view, R.id.full_height_fragment_container, "field 'mFullHeightContainer'");
    // The top content container id is bound to mNavigationContainer and cast only to ViewGroup, so
    // any ViewGroup subclass in the layout passes.
    view = finder.findRequiredView(source, R.id.top_content_container, "field 'mNavigationContainer'");
    target.mNavigationContainer = (ViewGroup) finder.castView(view, R.id.top_content_container, "field 'mNavigationContainer'");
    // InfoSheetView, BeltStackView and UtilityBeltView are custom types, so the layout must
    // declare those exact classes for the casts to succeed.
    view = finder.findRequiredView(source, R.id.main_info_sheet, "field 'mInfoSheetView'");
    target.mInfoSheetView = (InfoSheetView) finder.castView(view, R.id.main_info_sheet, "field 'mInfoSheetView'");
    view = finder.findRequiredView(source, R.id.utility_belt_stack, "field 'mBeltStackView'");
    target.mBeltStackView = (BeltStackView) finder.castView(view, R.id.utility_belt_stack, "field 'mBeltStackView'");
    view = finder.findRequiredView(source, R.id.utility_belt, "field 'mUtilityBelt'");
    target.mUtilityBelt = (UtilityBeltView) finder.castView(view, R.id.utility_belt, "field 'mUtilityBelt'");
  }

  /**
   * Clears only the fields that bind set, and in the same order; it does not touch the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.mMainMenu = null;
    target.mEggo = null;
    target.mSlidingDrawer = null;
    target.mMapFragmentContainer = null;
    target.mSubNavigationContainer = null;
    target.mFullHeightContainer = null;
    target.mNavigationContainer = null;
    target.mInfoSheetView = null;
    target.mBeltStackView = null;
    target.mUtilityBelt = null;
  }
}
