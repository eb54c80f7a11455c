/*
 * Wires AirportDelayView's three text fields to views found by id in its inflated layout, and
 * routes clicks on the provider text to the view's onUpdateTimeClicked; bind must run after
 * inflation, and unbind clears the fields again.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

public class AirportDelayView$$ViewBinder<T extends AirportDelayView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if its id is absent, so the layout must
    // contain all three ids.
    view = finder.findRequiredView(source, R.id.average, "field 'mAverageTextView'");
    target.mAverageTextView = finder.castView(view, R.id.average, "field 'mAverageTextView'");
    view = finder.findRequiredView(source, R.id.reason, "field 'mReasonTextView'");
    target.mReasonTextView = finder.castView(view, R.id.reason, "field 'mReasonTextView'");
    view = finder.findRequiredView(source, R.id.provider, "field 'mProviderTextView' and method 'onUpdateTimeClicked'");
    target.mProviderTextView = finder.castView(view, R.id.provider, "field 'mProviderTextView'");
    // The debouncing listener ignores clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUpdateTimeClicked();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mAverageTextView = null;
    target.mReasonTextView = null;
    target.mProviderTextView = null;
  }
}
