/*
 * Finds the headline, attribution, rating bar and body views of ReviewView by resource ID and
 * stores them in its package-private fields. unbind sets the same four fields back to null.
 * Binding happens once, right after ReviewView inflates its layout.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.text.AceTextView;

public class ReviewView$$ViewBinder<T extends ReviewView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.headline, "field 'mHeadline'"), R.id.headline, "field 'mHeadline'");
    target.mHeadline = (AceTextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.attribution, "field 'mAttribution'"), R.id.attribution, "field 'mAttribution'");
    target.mAttribution = (AceTextView) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.rating, "field 'mRating'"), R.id.rating, "field 'mRating'");
    // The rating view must be a StarRatingBar for castView to accept it.
    target.mRating = (StarRatingBar) view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.body, "field 'mBody'"), R.id.body, "field 'mBody'");
    target.mBody = (AceTextView) view;
  }

  @Override public void unbind(T target) {
    target.mHeadline = null;
    target.mAttribution = null;
    target.mRating = null;
    target.mBody = null;
  }
}
