/*
 * Connects RfcSearchView to its inflated layout: bind looks up the icon, text field, clear and
 * cancel views, stores them in the target's fields, and routes clicks on the two buttons to the
 * target's onClearClick and onCancelClick. bind must run before any of these fields are used, and
 * unbind sets all four fields back to null.
 */
package com.solviren.android.ace.ui.rfca;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class RfcSearchView$$ViewBinder<T extends com.solviren.android.ace.ui.rfca.RfcSearchView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view must exist in the source; if the id is missing, the finder fails with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.rfc_text_entry_icon, "field 'mTextEntryIcon'");
    target.mTextEntryIcon = finder.castView(view, R.id.rfc_text_entry_icon, "field 'mTextEntryIcon'");
    view = finder.findRequiredView(source, R.id.text_entry, "field 'mTextEdit'");
    target.mTextEdit = finder.castView(view, R.id.text_entry, "field 'mTextEdit'");
    view = finder.findRequiredView(source, R.id.clear_button, "field 'mClearButton' and method 'onClearClick'");
    target.mClearButton = finder.castView(view, R.id.clear_button, "field 'mClearButton'");
    // The debouncing listener drops a repeat click that arrives while an earlier one is still
    // being handled, so onClearClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClearClick();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'onCancelClick'");
    target.mCancelButton = finder.castView(view, R.id.cancel_button, "field 'mCancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCancelClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTextEntryIcon = null;
    target.mTextEdit = null;
    target.mClearButton = null;
    target.mCancelButton = null;
  }
}
