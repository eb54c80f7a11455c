/*
 * Binds the clear button to ClearHistoryView.mClearButton and routes clicks on the clear and
 * cancel buttons to the view's two handler methods. Both listeners are Butter Knife debouncing
 * listeners, which ignore rapid repeat clicks.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class ClearHistoryView$$ViewBinder<T extends ClearHistoryView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view = (View) finder.findRequiredView(source, R.id.clear_button, "field 'mClearButton' and method 'handleClearButtonClick'");
    target.mClearButton = (AceRoundedButton) finder.castView(view, R.id.clear_button, "field 'mClearButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleClearButtonClick();
      }
    });
    ((View) finder.findRequiredView(source, R.id.clear_cancel_button, "method 'handleCancelButtonClicked'")).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.handleCancelButtonClicked();
      }
    });
  }

  @Override public void unbind(final T target) {
    target.mClearButton = null;
  }
}
