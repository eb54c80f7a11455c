/*
 * Binds a DetailsView to the views in its layout and wires its click handlers, using ButterKnife.
 * bind looks up each required view id under source, casts it to the field's declared type, and
 * stores it on the target. For views that also have a handler, it attaches a debouncing click
 * listener that calls the matching DetailsView method. unbind nulls the same fields, so the target
 * stops holding the views.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solviren.android.ace.R;

/**
 * The type parameter lets the same binder serve DetailsView or a subclass, because every field and
 * handler is reached through target.
 */
public class DetailsView$$ViewBinder<T extends DetailsView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mInfoBarCombinedContainer = finder.castView((View) finder.findRequiredView(source, R.id.info_bar_combined_container, "field 'mInfoBarCombinedContainer'"), R.id.info_bar_combined_container, "field 'mInfoBarCombinedContainer'");
    target.mOffersSection = finder.castView((View) finder.findRequiredView(source, R.id.details_offers_section, "field 'mOffersSection'"), R.id.details_offers_section, "field 'mOffersSection'");
    target.mOffersHeader = finder.castView((View) finder.findRequiredView(source, R.id.details_offer_title, "field 'mOffersHeader'"), R.id.details_offer_title, "field 'mOffersHeader'");
    target.mOffersDescription = finder.castView((View) finder.findRequiredView(source, R.id.details_offer_description, "field 'mOffersDescription'"), R.id.details_offer_description, "field 'mOffersDescription'");
    target.mHoursSection = finder.castView((View) finder.findRequiredView(source, R.id.details_hours_section, "field 'mHoursSection'"), R.id.details_hours_section, "field 'mHoursSection'");
    // The hours header is found by cv_header_text rather than a details_ id, so it is the first
    // view with that id under source.
    target.mHoursHeader = finder.castView((View) finder.findRequiredView(source, R.id.cv_header_text, "field 'mHoursHeader'"), R.id.cv_header_text, "field 'mHoursHeader'");
    target.mHoursView = finder.castView((View) finder.findRequiredView(source, R.id.details_hours, "field 'mHoursView'"), R.id.details_hours, "field 'mHoursView'");
    // Reused for every view that needs both a field and a click listener, so one lookup serves
    // both the cast to the field type and setOnClickListener.
    View view;
    // The description names both the field and the handler, so a missing view is reported against
    // both.
    view = (View) finder.findRequiredView(source, R.id.details_generic_reservation_button, "field 'mGenericReservationButton' and method 'handleReservation'");
    target.mGenericReservationButton = finder.castView(view, R.id.details_generic_reservation_button, "field 'mGenericReservationButton'");
    // The debouncing listener drops a repeat click that arrives before its re-enable runs, so a
    // quick double tap calls handleReservation only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleReservation();
      }
    });
    // The quote button's visibility is decided by updateRequestQuoteButton; the listener is
    // attached whether or not the button is shown.
    view = (View) finder.findRequiredView(source, R.id.details_request_quote_button, "field 'mRequestQuoteButton' and method 'handleRequestQuote'");
    target.mRequestQuoteButton = finder.castView(view, R.id.details_request_quote_button, "field 'mRequestQuoteButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleRequestQuote();
      }
    });
    target.mDescriptionSection = finder.castView((View) finder.findRequiredView(source, R.id.details_description_section, "field 'mDescriptionSection'"), R.id.details_description_section, "field 'mDescriptionSection'");
    target.mDescription = finder.castView((View) finder.findRequiredView(source, R.id.details_description, "field 'mDescription'"), R.id.details_description, "field 'mDescription'");
    // Tapping Read more expands the description; the link itself is shown or hidden by the layout
    // listener in DetailsView.setupFields.
    view = (View) finder.findRequiredView(source, R.id.details_description_read_more, "field 'mDescriptionReadMore' and method 'handleReadMore'");
    target.mDescriptionReadMore = finder.castView(view, R.id.details_description_read_more, "field 'mDescriptionReadMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleReadMore();
      }
    });
    target.mCuisineTextView = finder.castView((View) finder.findRequiredView(source, R.id.details_cuisine, "field 'mCuisineTextView'"), R.id.details_cuisine, "field 'mCuisineTextView'");
    target.mPaymentMethods = finder.castView((View) finder.findRequiredView(source, R.id.details_payment_methods, "field 'mPaymentMethods'"), R.id.details_payment_methods, "field 'mPaymentMethods'");
    target.mVenueEventsView = finder.castView((View) finder.findRequiredView(source, R.id.venue_events, "field 'mVenueEventsView'"), R.id.venue_events, "field 'mVenueEventsView'");
    target.mReviewsHeader = finder.castView((View) finder.findRequiredView(source, R.id.details_reviews_title, "field 'mReviewsHeader'"), R.id.details_reviews_title, "field 'mReviewsHeader'");
    target.mAirportDelayView = finder.castView((View) finder.findRequiredView(source, R.id.airport_delay, "field 'mAirportDelayView'"), R.id.airport_delay, "field 'mAirportDelayView'");
    target.mGasPricesSection = finder.castView((View) finder.findRequiredView(source, R.id.details_gas_prices_section, "field 'mGasPricesSection'"), R.id.details_gas_prices_section, "field 'mGasPricesSection'");
    target.mGasPricesHeader = finder.castView((View) finder.findRequiredView(source, R.id.details_gas_price_header, "field 'mGasPricesHeader'"), R.id.details_gas_price_header, "field 'mGasPricesHeader'");
    target.mGasPrices = finder.castView((View) finder.findRequiredView(source, R.id.details_gas_price, "field 'mGasPrices'"), R.id.details_gas_price, "field 'mGasPrices'");
    target.mAmenitiesSection = finder.castView((View) finder.findRequiredView(source, R.id.details_amenities_section, "field 'mAmenitiesSection'"), R.id.details_amenities_section, "field 'mAmenitiesSection'");
    target.mAmenitiesTable = finder.castView((View) finder.findRequiredView(source, R.id.amenities_table, "field 'mAmenitiesTable'"), R.id.amenities_table, "field 'mAmenitiesTable'");
    // The whole Yelp reviews layout is clickable, not just the rating bar inside it.
    view = (View) finder.findRequiredView(source, R.id.info_sheet_yelp_reviews_layout, "field 'mYelpReviewsLayout' and method 'handleYelpReviewsClick'");
    target.mYelpReviewsLayout = finder.castView(view, R.id.info_sheet_yelp_reviews_layout, "field 'mYelpReviewsLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleYelpReviewsClick();
      }
    });
    target.mYelpRatingBar = finder.castView((View) finder.findRequiredView(source, R.id.info_sheet_yelp_rating_bar, "field 'mYelpRatingBar'"), R.id.info_sheet_yelp_rating_bar, "field 'mYelpRatingBar'");
    target.mYelpReviewsCountAceTextView = finder.castView((View) finder.findRequiredView(source, R.id.yelp_reviews_count, "field 'mYelpReviewsCountAceTextView'"), R.id.yelp_reviews_count, "field 'mYelpReviewsCountAceTextView'");
    // This button and the generic reservation button both call handleReservation; DetailsView
    // shows at most one of them at a time.
    view = (View) finder.findRequiredView(source, R.id.details_restaurant_reservation_button, "field 'mRestaurantReservationButton' and method 'handleReservation'");
    target.mRestaurantReservationButton = finder.castView(view, R.id.details_restaurant_reservation_button, "field 'mRestaurantReservationButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleReservation();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.details_restaurant_order_online_button, "field 'mRestaurantOrderOnlineButton' and method 'onOrderOnlineButtonClick'");
    target.mRestaurantOrderOnlineButton = finder.castView(view, R.id.details_restaurant_order_online_button, "field 'mRestaurantOrderOnlineButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderOnlineButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.details_restaurant_view_menu_button, "field 'mRestaurantViewMenuButton' and method 'onViewMenuButtonClick'");
    target.mRestaurantViewMenuButton = finder.castView(view, R.id.details_restaurant_view_menu_button, "field 'mRestaurantViewMenuButton'");
    // onViewMenuButtonClick takes the clicked view, so p0 is passed through. The handlers with no
    // parameter are called without it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewMenuButtonClick(p0);
      }
    });
    target.mActionSection = finder.castView((View) finder.findRequiredView(source, R.id.details_action_section, "field 'mActionSection'"), R.id.details_action_section, "field 'mActionSection'");
    view = (View) finder.findRequiredView(source, R.id.details_action_button, "field 'mActionButton' and method 'handleCustomAction'");
    target.mActionButton = finder.castView(view, R.id.details_action_button, "field 'mActionButton'");
    // The action button and the merchant image below both call handleCustomAction, so tapping
    // either fires the sponsored action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCustomAction();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.details_merchant_image, "field 'mMerchantImageView' and method 'handleCustomAction'");
    target.mMerchantImageView = finder.castView(view, R.id.details_merchant_image, "field 'mMerchantImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleCustomAction();
      }
    });
    target.mAttributionsTextView = finder.castView((View) finder.findRequiredView(source, R.id.details_attribution, "field 'mAttributionsTextView'"), R.id.details_attribution, "field 'mAttributionsTextView'");
    target.mImagesView = finder.castView((View) finder.findRequiredView(source, R.id.details_images_view, "field 'mImagesView'"), R.id.details_images_view, "field 'mImagesView'");
    view = (View) finder.findRequiredView(source, R.id.feedback_button, "field 'mFeedBackButton' and method 'onFeedbackButtonClick'");
    target.mFeedBackButton = finder.castView(view, R.id.feedback_button, "field 'mFeedBackButton'");
    // The feedback and claim handlers also declare a View parameter and receive the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackButtonClick(p0);
      }
    });
    target.mFeedbackForm = finder.castView((View) finder.findRequiredView(source, R.id.view_feedback_form, "field 'mFeedbackForm'"), R.id.view_feedback_form, "field 'mFeedbackForm'");
    target.mClaimBusiness = finder.castView((View) finder.findRequiredView(source, R.id.view_claim_business, "field 'mClaimBusiness'"), R.id.view_claim_business, "field 'mClaimBusiness'");
    view = (View) finder.findRequiredView(source, R.id.claim_button, "field 'mClaimBusinessButton' and method 'onClaimButtonClick'");
    target.mClaimBusinessButton = finder.castView(view, R.id.claim_button, "field 'mClaimBusinessButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClaimButtonClick(p0);
      }
    });
    target.mClaimBusinessText = finder.castView((View) finder.findRequiredView(source, R.id.claim_business_text, "field 'mClaimBusinessText'"), R.id.claim_business_text, "field 'mClaimBusinessText'");
    target.mClaimBusinessVerified = finder.castView((View) finder.findRequiredView(source, R.id.claim_business_verified, "field 'mClaimBusinessVerified'"), R.id.claim_business_verified, "field 'mClaimBusinessVerified'");
  }

  @Override
  public void unbind(T target) {
    target.mInfoBarCombinedContainer = null;
    target.mOffersSection = null;
    target.mOffersHeader = null;
    target.mOffersDescription = null;
    target.mHoursSection = null;
    target.mHoursHeader = null;
    target.mHoursView = null;
    target.mGenericReservationButton = null;
    target.mRequestQuoteButton = null;
    target.mDescriptionSection = null;
    target.mDescription = null;
    target.mDescriptionReadMore = null;
    target.mCuisineTextView = null;
    target.mPaymentMethods = null;
    target.mVenueEventsView = null;
    target.mReviewsHeader = null;
    target.mAirportDelayView = null;
    target.mGasPricesSection = null;
    target.mGasPricesHeader = null;
    target.mGasPrices = null;
    target.mAmenitiesSection = null;
    target.mAmenitiesTable = null;
    target.mYelpReviewsLayout = null;
    target.mYelpRatingBar = null;
    target.mYelpReviewsCountAceTextView = null;
    target.mRestaurantReservationButton = null;
    target.mRestaurantOrderOnlineButton = null;
    target.mRestaurantViewMenuButton = null;
    target.mActionSection = null;
    target.mActionButton = null;
    target.mMerchantImageView = null;
    target.mAttributionsTextView = null;
    target.mImagesView = null;
    target.mFeedBackButton = null;
    target.mFeedbackForm = null;
    target.mClaimBusiness = null;
    target.mClaimBusinessButton = null;
    target.mClaimBusinessText = null;
    target.mClaimBusinessVerified = null;
  }
}
