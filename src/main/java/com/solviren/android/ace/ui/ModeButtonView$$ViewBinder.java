/*
 * Looks up the walk, bike and drive buttons by id in the given source and assigns them to the
 * target's fields. Each lookup is required. unbind clears the same three fields.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class ModeButtonView$$ViewBinder<T extends com.solviren.android.ace.ui.ModeButtonView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.walk_button, "field 'mWalkButton'");
    target.mWalkButton = finder.castView(view, R.id.walk_button, "field 'mWalkButton'");
    view = (View) finder.findRequiredView(source, R.id.bike_button, "field 'mBikeButton'");
    target.mBikeButton = finder.castView(view, R.id.bike_button, "field 'mBikeButton'");
    view = (View) finder.findRequiredView(source, R.id.drive_button, "field 'mDriveButton'");
    target.mDriveButton = finder.castView(view, R.id.drive_button, "field 'mDriveButton'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target no longer refers to the inflated
   * buttons.
   */
  @Override public void unbind(T target) {
    target.mWalkButton = null;
    target.mBikeButton = null;
    target.mDriveButton = null;
  }
}
