/*
 * Copies the five star image views out of an inflated StarRatingBar layout into the view's
 * package-visible star fields, and clears those fields again on unbind.
 */
package com.solviren.android.ace.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;

public class StarRatingBar$$ViewBinder<T extends StarRatingBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the id is missing from the source, with the quoted field description in
   * the message, so the layout must contain all five star ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.star0, "field 'star0'");
    target.star0 = finder.castView(view, R.id.star0, "field 'star0'");
    view = finder.findRequiredView(source, R.id.star1, "field 'star1'");
    target.star1 = finder.castView(view, R.id.star1, "field 'star1'");
    view = finder.findRequiredView(source, R.id.star2, "field 'star2'");
    target.star2 = finder.castView(view, R.id.star2, "field 'star2'");
    view = finder.findRequiredView(source, R.id.star3, "field 'star3'");
    target.star3 = finder.castView(view, R.id.star3, "field 'star3'");
    view = finder.findRequiredView(source, R.id.star4, "field 'star4'");
    target.star4 = finder.castView(view, R.id.star4, "field 'star4'");
  }

  @Override public void unbind(T target) {
    target.star0 = null;
    target.star1 = null;
    target.star2 = null;
    target.star3 = null;
    target.star4 = null;
  }
}
