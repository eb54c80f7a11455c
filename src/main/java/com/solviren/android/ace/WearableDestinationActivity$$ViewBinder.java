/*
 * Connects a WearableDestinationActivity to its layout: bind finds the view with id
 * destinationSymbol and stores it in mSymbol, and unbind sets that field back to null.
 */
package com.solviren.android.ace;

import android.view.View;

import butterknife.ButterKnife;

public class WearableDestinationActivity$$ViewBinder<T extends WearableDestinationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.destinationSymbol, "field 'mSymbol'");
    target.mSymbol = finder.castView(view, R.id.destinationSymbol, "field 'mSymbol'");
  }

  @Override
  public void unbind(T target) {
    target.mSymbol = null;
  }
}
