/*
 * Wraps an inflated details header layout with a LinearLayout root and exposes seventeen of its
 * descendants as final fields: ten plain views and seven nested bindings for included info-sheet
 * sections. Both inflate overloads end in bind, and callers may also call bind directly on a view
 * that already holds this layout. bind finds each child by id in a fixed order and wraps each
 * included section in its own binding class. It builds the object only when every lookup succeeds,
 * and otherwise throws an exception naming the first missing id. Once built, the object only holds
 * these references and performs no further lookups.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.infosheet.AirportDelayView;
import com.solviren.android.ace.ui.infosheet.VenueEventsView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class DetailsViewHeaderBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the ViewBinding accessor for the top of the
   * inflated tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AirportDelayView airportDelay;

  /**
   * This field is a nested binding, not a view: bind finds the root of the included section and
   * hands it to InfoSheetActionBinding.bind, so that section's own children are reachable through
   * this field.
   */
  @NonNull
  public final InfoSheetActionBinding detailsActionSection;

  @NonNull
  public final InfoSheetHotelAmenitiesBinding detailsAmenitiesSection;

  @NonNull
  public final InfoSheetDescriptionBinding detailsDescriptionSection;

  @NonNull
  public final InfoSheetGasPricesBinding detailsGasPricesSection;

  @NonNull
  public final AceTextView detailsGenericReservationButton;

  @NonNull
  public final InfoSheetHoursBinding detailsHoursSection;

  /**
   * bind only locates this RecyclerView and sets nothing on it.
   */
  @NonNull
  public final RecyclerView detailsImagesView;

  @NonNull
  public final InfoSheetOffersBinding detailsOffersSection;

  @NonNull
  public final AceTextView detailsRequestQuoteButton;

  @NonNull
  public final AceTextView detailsRestaurantOrderOnlineButton;

  @NonNull
  public final AceTextView detailsRestaurantReservationButton;

  @NonNull
  public final AceTextView detailsRestaurantViewMenuButton;

  @NonNull
  public final AceTextView detailsReviewsTitle;

  @NonNull
  public final LinearLayout infoBarCombinedContainer;

  @NonNull
  public final InfoSheetYelpReviewsBinding infoSheetYelpReviewsLayout;

  @NonNull
  public final VenueEventsView venueEvents;

  /**
   * The constructor is private, so instances come only from bind, which passes the references in
   * field order; it stores them without any further checks.
   */
  private DetailsViewHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AirportDelayView airportDelay, @NonNull InfoSheetActionBinding detailsActionSection,
      @NonNull InfoSheetHotelAmenitiesBinding detailsAmenitiesSection,
      @NonNull InfoSheetDescriptionBinding detailsDescriptionSection,
      @NonNull InfoSheetGasPricesBinding detailsGasPricesSection,
      @NonNull AceTextView detailsGenericReservationButton,
      @NonNull InfoSheetHoursBinding detailsHoursSection, @NonNull RecyclerView detailsImagesView,
      @NonNull InfoSheetOffersBinding detailsOffersSection,
      @NonNull AceTextView detailsRequestQuoteButton,
      @NonNull AceTextView detailsRestaurantOrderOnlineButton,
      @NonNull AceTextView detailsRestaurantReservationButton,
      @NonNull AceTextView detailsRestaurantViewMenuButton,
      @NonNull AceTextView detailsReviewsTitle, @NonNull LinearLayout infoBarCombinedContainer,
      @NonNull InfoSheetYelpReviewsBinding infoSheetYelpReviewsLayout,
      @NonNull VenueEventsView venueEvents) {
    this.rootView = rootView;
    this.airportDelay = airportDelay;
    this.detailsActionSection = detailsActionSection;
    this.detailsAmenitiesSection = detailsAmenitiesSection;
    this.detailsDescriptionSection = detailsDescriptionSection;
    this.detailsGasPricesSection = detailsGasPricesSection;
    this.detailsGenericReservationButton = detailsGenericReservationButton;
    this.detailsHoursSection = detailsHoursSection;
    this.detailsImagesView = detailsImagesView;
    this.detailsOffersSection = detailsOffersSection;
    this.detailsRequestQuoteButton = detailsRequestQuoteButton;
    this.detailsRestaurantOrderOnlineButton = detailsRestaurantOrderOnlineButton;
    this.detailsRestaurantReservationButton = detailsRestaurantReservationButton;
    this.detailsRestaurantViewMenuButton = detailsRestaurantViewMenuButton;
    this.detailsReviewsTitle = detailsReviewsTitle;
    this.infoBarCombinedContainer = infoBarCombinedContainer;
    this.infoSheetYelpReviewsLayout = infoSheetYelpReviewsLayout;
    this.venueEvents = venueEvents;
  }

  /**
   * Returns the LinearLayout that was passed to bind, not a new view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * container, and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static DetailsViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true: the parent, if given, only supplies
    // layout params, and the addView below does the attaching. This way the returned root is the
    // inflated layout rather than the parent.
    View root = inflater.inflate(R.layout.details_view_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only within root, so attaching it first does not change what bind finds.
    return bind(root);
  }

  @NonNull
  public static DetailsViewHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Labeled block: a fully successful pass returns from inside it, so the code after the block
    // runs only after a break, when id still holds the failed lookup.
    missingId: {
      // id is set before each lookup. For example, if airport_delay is absent, the break leaves id
      // equal to R.id.airport_delay, and the message names that entry rather than a later one.
      id = R.id.airport_delay;
      // findChildViewById searches the children of rootView and below, so the root's own id is
      // never matched. The result type is inferred from the variable, so a view of another class
      // under this id fails here with ClassCastException.
      AirportDelayView airportDelay = ViewBindings.findChildViewById(rootView, id);
      if (airportDelay == null) {
        break missingId;
      }

      id = R.id.details_action_section;
      // Included layouts are looked up as plain View and converted to their binding on the
      // following line.
      View detailsActionSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsActionSection == null) {
        break missingId;
      }
      // Any exception thrown by the section's own bind is not caught here and propagates out of
      // this bind, so a broken nested section also stops the header from being bound.
      InfoSheetActionBinding binding_detailsActionSection = InfoSheetActionBinding.bind(detailsActionSection);

      id = R.id.details_amenities_section;
      View detailsAmenitiesSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsAmenitiesSection == null) {
        break missingId;
      }
      InfoSheetHotelAmenitiesBinding binding_detailsAmenitiesSection = InfoSheetHotelAmenitiesBinding.bind(detailsAmenitiesSection);

      id = R.id.details_description_section;
      View detailsDescriptionSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsDescriptionSection == null) {
        break missingId;
      }
      InfoSheetDescriptionBinding binding_detailsDescriptionSection = InfoSheetDescriptionBinding.bind(detailsDescriptionSection);

      id = R.id.details_gas_prices_section;
      View detailsGasPricesSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsGasPricesSection == null) {
        break missingId;
      }
      InfoSheetGasPricesBinding binding_detailsGasPricesSection = InfoSheetGasPricesBinding.bind(detailsGasPricesSection);

      id = R.id.details_generic_reservation_button;
      AceTextView detailsGenericReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsGenericReservationButton == null) {
        break missingId;
      }

      id = R.id.details_hours_section;
      View detailsHoursSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsHoursSection == null) {
        break missingId;
      }
      InfoSheetHoursBinding binding_detailsHoursSection = InfoSheetHoursBinding.bind(detailsHoursSection);

      id = R.id.details_images_view;
      RecyclerView detailsImagesView = ViewBindings.findChildViewById(rootView, id);
      if (detailsImagesView == null) {
        break missingId;
      }

      id = R.id.details_offers_section;
      View detailsOffersSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsOffersSection == null) {
        break missingId;
      }
      InfoSheetOffersBinding binding_detailsOffersSection = InfoSheetOffersBinding.bind(detailsOffersSection);

      id = R.id.details_request_quote_button;
      AceTextView detailsRequestQuoteButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsRequestQuoteButton == null) {
        break missingId;
      }

      id = R.id.details_restaurant_order_online_button;
      AceTextView detailsRestaurantOrderOnlineButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsRestaurantOrderOnlineButton == null) {
        break missingId;
      }

      id = R.id.details_restaurant_reservation_button;
      AceTextView detailsRestaurantReservationButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsRestaurantReservationButton == null) {
        break missingId;
      }

      id = R.id.details_restaurant_view_menu_button;
      AceTextView detailsRestaurantViewMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (detailsRestaurantViewMenuButton == null) {
        break missingId;
      }

      id = R.id.details_reviews_title;
      AceTextView detailsReviewsTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailsReviewsTitle == null) {
        break missingId;
      }

      id = R.id.info_bar_combined_container;
      LinearLayout infoBarCombinedContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoBarCombinedContainer == null) {
        break missingId;
      }

      id = R.id.info_sheet_yelp_reviews_layout;
      View infoSheetYelpReviewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoSheetYelpReviewsLayout == null) {
        break missingId;
      }
      InfoSheetYelpReviewsBinding binding_infoSheetYelpReviewsLayout = InfoSheetYelpReviewsBinding.bind(infoSheetYelpReviewsLayout);

      id = R.id.venue_events;
      VenueEventsView venueEvents = ViewBindings.findChildViewById(rootView, id);
      if (venueEvents == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. Casting rootView throws
      // ClassCastException if bind was handed a root of another type, even though every child
      // lookup passed.
      return new DetailsViewHeaderBinding((LinearLayout) rootView, airportDelay,
          binding_detailsActionSection, binding_detailsAmenitiesSection,
          binding_detailsDescriptionSection, binding_detailsGasPricesSection,
          detailsGenericReservationButton, binding_detailsHoursSection, detailsImagesView,
          binding_detailsOffersSection, detailsRequestQuoteButton,
          detailsRestaurantOrderOnlineButton, detailsRestaurantReservationButton,
          detailsRestaurantViewMenuButton, detailsReviewsTitle, infoBarCombinedContainer,
          binding_infoSheetYelpReviewsLayout, venueEvents);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here, as soon as the layout lacks a required id, surfaces the problem at bind time
    // rather than at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
