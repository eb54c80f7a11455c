/*
 * Assigns the button's symbol, label and icon child views, found by id in the inflated layout, to
 * the view's fields when ButterKnife.bind runs, and clears them again on unbind.
 */
package com.solviren.android.ace.ui.utilitybelt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceLayeredTextView;

// Generated code from Butter Knife. Do not modify!
public class UtilityBeltButtonView$$ViewBinder<T extends com.solviren.android.ace.ui.utilitybelt.UtilityBeltButtonView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when the id is absent, so the layout must contain all three views.
    target.mSymbolTextView = (AceLayeredTextView) finder.castView((View) finder.findRequiredView(source, R.id.symbol, "field 'mSymbolTextView'"), R.id.symbol, "field 'mSymbolTextView'");
    target.mLabelTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.label, "field 'mLabelTextView'"), R.id.label, "field 'mLabelTextView'");
    target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'mImageView'"), R.id.icon, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mSymbolTextView = null;
    target.mLabelTextView = null;
    target.mImageView = null;
  }
}
