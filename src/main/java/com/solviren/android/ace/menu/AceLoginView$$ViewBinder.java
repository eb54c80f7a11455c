/*
 * ButterKnife binder that finds the icon and label views in the bound view tree and stores them in
 * an AceLoginView's two fields, then clears both on unbind.
 */
package com.solviren.android.ace.menu;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public class AceLoginView$$ViewBinder<T extends AceLoginView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without either id makes bind throw rather than leave a
    // field null.
    view = (View) finder.findRequiredView(source, R.id.ace_login_view_icon, "field 'mIconView'");
    target.mIconView = (AceTextView) finder.castView(view, R.id.ace_login_view_icon, "field 'mIconView'");
    view = (View) finder.findRequiredView(source, R.id.ace_login_view_text, "field 'mTextView'");
    target.mTextView = (AceTextView) finder.castView(view, R.id.ace_login_view_text, "field 'mTextView'");
  }

  @Override public void unbind(T target) {
    target.mIconView = null;
    target.mTextView = null;
  }
}
