/*
 * Binds WearableManeuverActivity to its layout. bind looks up the views with ids distanceMessage,
 * maneuverMessage and maneuverSymbol and stores them in mDistanceMessage, mManeuverMessage and
 * mSymbol, so all three must exist in the layout.
 */
package com.solviren.android.ace;

import android.view.View;

import butterknife.ButterKnife;

public class WearableManeuverActivity$$ViewBinder<T extends WearableManeuverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.distanceMessage, "field 'mDistanceMessage'");
    target.mDistanceMessage = finder.castView(view, R.id.distanceMessage, "field 'mDistanceMessage'");
    view = (View) finder.findRequiredView(source, R.id.maneuverMessage, "field 'mManeuverMessage'");
    target.mManeuverMessage = finder.castView(view, R.id.maneuverMessage, "field 'mManeuverMessage'");
    view = (View) finder.findRequiredView(source, R.id.maneuverSymbol, "field 'mSymbol'");
    target.mSymbol = finder.castView(view, R.id.maneuverSymbol, "field 'mSymbol'");
  }

  /**
   * Clears every field set in bind, so the activity keeps no view references afterwards.
   */
  @Override
  public void unbind(T target) {
    target.mDistanceMessage = null;
    target.mManeuverMessage = null;
    target.mSymbol = null;
  }
}
