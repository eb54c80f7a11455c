/*
 * Binds the text view and switch of a TextToggleView from its inflated layout and clears them on
 * unbind; TextIconToggleView's binder extends it and calls both methods first.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class TextToggleView$$ViewBinder<T extends TextToggleView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.ace_toggle_switch, "field 'mToggle'");
    target.mToggle = finder.castView(view, R.id.ace_toggle_switch, "field 'mToggle'");
  }

  @Override public void unbind(T target) {
    target.mTextView = null;
    target.mToggle = null;
  }
}
