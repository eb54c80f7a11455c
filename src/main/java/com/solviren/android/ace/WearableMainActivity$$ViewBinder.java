/*
 * Binds WearableMainActivity to its layout: bind finds the view with id open_on_phone, stores it
 * in mOpenOnPhoneButton and routes its clicks to openOnPhoneClick. Unbind clears only the field.
 */
package com.solviren.android.ace;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WearableMainActivity$$ViewBinder<T extends WearableMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.open_on_phone, "field 'mOpenOnPhoneButton' and method 'openOnPhoneClick'");
    target.mOpenOnPhoneButton = finder.castView(view, R.id.open_on_phone, "field 'mOpenOnPhoneButton'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openOnPhoneClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mOpenOnPhoneButton = null;
  }
}
