/*
 * Binds the four child views of a VenueEventView into its fields and wires the buy button's clicks
 * to onBuyClicked. Each lookup goes through findRequiredView, so a layout without one of these ids
 * fails at bind time with a message naming the field.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class VenueEventView$$ViewBinder<T extends VenueEventView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.start_primary, "field 'mPrimaryStartTextView'");
    target.mPrimaryStartTextView = finder.castView(view, R.id.start_primary, "field 'mPrimaryStartTextView'");
    view = finder.findRequiredView(source, R.id.start_secondary, "field 'mSecondaryStartTextView'");
    target.mSecondaryStartTextView = finder.castView(view, R.id.start_secondary, "field 'mSecondaryStartTextView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.buy_button, "field 'mBuyButton' and method 'onBuyClicked'");
    target.mBuyButton = finder.castView(view, R.id.buy_button, "field 'mBuyButton'");
    // The listener goes on the same view that was just stored in mBuyButton, and
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onBuyClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBuyClicked();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listener stays on the button view.
   */
  @Override public void unbind(T target) {
    target.mPrimaryStartTextView = null;
    target.mSecondaryStartTextView = null;
    target.mNameTextView = null;
    target.mBuyButton = null;
  }
}
