/*
 * Connects an InfoBarView to the child views of its inflated layout. bind looks up fifteen views
 * by resource id, casts each one into the matching package-visible field of the target, and wires
 * five of them to four click handlers on the target. unbind clears the same fields. The target's
 * layout must be inflated before bind runs, because every lookup is required.
 */
package com.solviren.android.ace.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.infosheet.InfobarIconButtonsView;
import com.solviren.android.ace.ui.text.AceTextView;

public class InfoBarView$$ViewBinder<T extends com.solviren.android.ace.ui.InfoBarView> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder hides how views are found in source, which is the InfoBarView itself when it calls
   * ButterKnife.bind(this). findRequiredView throws, naming the description string, if the id is
   * absent. castView throws the same way if the view cannot be assigned to the field's type. So a
   * layout missing any of these ids stops binding partway, leaving the later fields null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local view is reused for every lookup. Each setOnClickListener therefore has to
    // follow its own lookup, before view is reassigned to the next id.
    View view;
    view = finder.findRequiredView(source, R.id.primary_text, "field 'mPrimaryText' and method 'onTextContainerClick'");
    target.mPrimaryText = finder.castView(view, R.id.primary_text, "field 'mPrimaryText'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier click's re-enable has
    // run on the main thread, so a quick double tap reaches the handler once. onTextContainerClick
    // still checks for a listener before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.secondary_text, "field 'mSecondaryText'");
    target.mSecondaryText = finder.castView(view, R.id.secondary_text, "field 'mSecondaryText'");
    view = finder.findRequiredView(source, R.id.distance_to_text, "field 'mDistanceToText'");
    target.mDistanceToText = finder.castView(view, R.id.distance_to_text, "field 'mDistanceToText'");
    view = finder.findRequiredView(source, R.id.mode_buttons, "field 'mModeButtonView'");
    target.mModeButtonView = finder.castView(view, R.id.mode_buttons, "field 'mModeButtonView'");
    // The change button's click goes to onChangeIconClick, which InfoBarView forwards only when an
    // InfoSheetListener has been set.
    view = finder.findRequiredView(source, R.id.change_button, "field 'mChangeButton' and method 'onChangeIconClick'");
    target.mChangeButton = finder.castView(view, R.id.change_button, "field 'mChangeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeIconClick();
      }
    });
    view = finder.findRequiredView(source, R.id.star_rating, "field 'mStarRating'");
    target.mStarRating = finder.castView(view, R.id.star_rating, "field 'mStarRating'");
    view = finder.findRequiredView(source, R.id.yelp_logo, "field 'mYelpLogo'");
    target.mYelpLogo = finder.castView(view, R.id.yelp_logo, "field 'mYelpLogo'");
    view = finder.findRequiredView(source, R.id.price_rating, "field 'mPriceRating'");
    target.mPriceRating = finder.castView(view, R.id.price_rating, "field 'mPriceRating'");
    view = finder.findRequiredView(source, R.id.reviews_count, "field 'mReviewsCount'");
    target.mReviewsCount = finder.castView(view, R.id.reviews_count, "field 'mReviewsCount'");
    view = finder.findRequiredView(source, R.id.rating_container, "field 'mRatingContainer'");
    target.mRatingContainer = finder.castView(view, R.id.rating_container, "field 'mRatingContainer'");
    // onDetailsLinkClick forwards only while the link is visible. A click that lands during the
    // fade-out after the link is hidden is ignored there.
    view = finder.findRequiredView(source, R.id.details_link, "field 'mDetailsLink' and method 'onDetailsLinkClick'");
    target.mDetailsLink = finder.castView(view, R.id.details_link, "field 'mDetailsLink'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDetailsLinkClick();
      }
    });
    view = finder.findRequiredView(source, R.id.gas_price, "field 'mGasPriceView'");
    target.mGasPriceView = finder.castView(view, R.id.gas_price, "field 'mGasPriceView'");
    // primary_text and text_container both forward to onTextContainerClick, so a tap on either
    // view raises the same nameOnClicked callback.
    view = finder.findRequiredView(source, R.id.text_container, "field 'mTextContainer' and method 'onTextContainerClick'");
    target.mTextContainer = finder.castView(view, R.id.text_container, "field 'mTextContainer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTextContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.icon_buttons, "field 'mIconButtonsView'");
    target.mIconButtonsView = finder.castView(view, R.id.icon_buttons, "field 'mIconButtonsView'");
    view = finder.findRequiredView(source, R.id.close_button, "field 'mCloseButton' and method 'onCloseButtonClick'");
    target.mCloseButton = finder.castView(view, R.id.close_button, "field 'mCloseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseButtonClick();
      }
    });
  }

  /**
   * Nulls each of the fifteen fields set in bind so the target stops holding the views. The target
   * must not use them again until bind runs.
   */
  @Override public void unbind(T target) {
    target.mPrimaryText = null;
    target.mSecondaryText = null;
    target.mDistanceToText = null;
    target.mModeButtonView = null;
    target.mChangeButton = null;
    target.mStarRating = null;
    target.mYelpLogo = null;
    target.mPriceRating = null;
    target.mReviewsCount = null;
    target.mRatingContainer = null;
    target.mDetailsLink = null;
    target.mGasPriceView = null;
    target.mTextContainer = null;
    target.mIconButtonsView = null;
    target.mCloseButton = null;
  }
}
