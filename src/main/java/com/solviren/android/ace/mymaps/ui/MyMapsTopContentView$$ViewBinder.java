/*
 * Connects MyMapsTopContentView to the views in its inflated layout. bind looks up each id in
 * source, casts the view and stores it in the matching target field, then attaches click listeners
 * that call the target's toggle, back and close handlers. unbind clears the seven field
 * references. bind must run after the layout is inflated, because findRequiredView fails on a
 * missing id and the description string names the field or method in that error.
 */
package com.solviren.android.ace.mymaps.ui;

import android.view.View;

import com.solviren.android.ace.R;

public class MyMapsTopContentView$$ViewBinder<T extends com.solviren.android.ace.mymaps.ui.MyMapsTopContentView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the mMyMapsListToggleButton field and its click handler, so the
    // description names both.
    view = finder.findRequiredView(source, R.id.my_maps_list_toggle, "field 'mMyMapsListToggleButton' and method 'handleMyMapsListToggle'");
    target.mMyMapsListToggleButton = finder.castView(view, R.id.my_maps_list_toggle, "field 'mMyMapsListToggleButton'");
    // The debouncing listener ignores clicks until its posted re-enable runs, so a quick double
    // tap calls handleMyMapsListToggle once and mShowingList flips only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleMyMapsListToggle();
        }
      });
    view = finder.findRequiredView(source, R.id.my_maps_switch_layout, "field 'mSwitchLayoutView'");
    target.mSwitchLayoutView = finder.castView(view, R.id.my_maps_switch_layout, "field 'mSwitchLayoutView'");
    view = finder.findRequiredView(source, R.id.my_maps_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.my_maps_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.my_maps_notes, "field 'mNotes'");
    target.mNotes = finder.castView(view, R.id.my_maps_notes, "field 'mNotes'");
    view = finder.findRequiredView(source, R.id.my_maps_author, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.my_maps_author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.my_maps_last_updated_date, "field 'mLastUpdatedDate'");
    target.mLastUpdatedDate = finder.castView(view, R.id.my_maps_last_updated_date, "field 'mLastUpdatedDate'");
    view = finder.findRequiredView(source, R.id.my_maps_share_details, "field 'mAuthorAndDateLayout'");
    target.mAuthorAndDateLayout = finder.castView(view, R.id.my_maps_share_details, "field 'mAuthorAndDateLayout'");
    // The back and close buttons are bound only to methods and have no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.toolbar_back_button, "method 'handleToolbarBackArrowClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleToolbarBackArrowClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar_close_button, "method 'handleToolbarCloseButtonClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.handleToolbarCloseButtonClicked();
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners stay on their views and still point
   * at target.
   */
  @Override public void unbind(T target) {
    target.mMyMapsListToggleButton = null;
    target.mSwitchLayoutView = null;
    target.mTitle = null;
    target.mNotes = null;
    target.mAuthor = null;
    target.mLastUpdatedDate = null;
    target.mAuthorAndDateLayout = null;
  }
}
