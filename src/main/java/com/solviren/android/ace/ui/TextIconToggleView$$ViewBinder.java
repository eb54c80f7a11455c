/*
 * Extends the text-toggle binder to also bind the two icon views of a TextIconToggleView.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class TextIconToggleView$$ViewBinder<T extends TextIconToggleView> extends TextToggleView$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binds mTextView and mToggle first, so all four fields are set after one bind;
    // unbind likewise clears the parent fields before the icons.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.icon_first, "field 'mIconFirstView'");
    target.mIconFirstView = finder.castView(view, R.id.icon_first, "field 'mIconFirstView'");
    view = finder.findRequiredView(source, R.id.icon_second, "field 'mIconSecondView'");
    target.mIconSecondView = finder.castView(view, R.id.icon_second, "field 'mIconSecondView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.mIconFirstView = null;
    target.mIconSecondView = null;
  }
}
