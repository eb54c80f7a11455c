/*
 * Binds the info bar layout, which is inflated straight into a caller-supplied parent instead of
 * as a standalone view, and the binding keeps that parent as its root. bind finds fifteen required
 * children by id in a fixed order, from change_button through yelp_logo, and throws naming the
 * first id not found. Unlike the other bindings in the package, this one has no parent-less
 * inflate overload and no attachToParent flag. Every lookup result is cast to its field's declared
 * type, so a view of the wrong class under a known id throws ClassCastException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.ModeButtonView;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.infosheet.InfobarIconButtonsView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoBarBinding implements ViewBinding {
  /**
   * The field is typed as plain View because it holds whatever view was passed to bind, which
   * after inflate is the parent the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AceRoundedButton changeButton;

  @NonNull
  public final AceTextView closeButton;

  @NonNull
  public final AceTextView detailsLink;

  @NonNull
  public final AceTextView distanceToText;

  @NonNull
  public final GasPriceView gasPrice;

  @NonNull
  public final InfobarIconButtonsView iconButtons;

  @NonNull
  public final ModeButtonView modeButtons;

  @NonNull
  public final RatingBar priceRating;

  @NonNull
  public final AceTextView primaryText;

  @NonNull
  public final RelativeLayout ratingContainer;

  @NonNull
  public final AceTextView reviewsCount;

  @NonNull
  public final AceTextView secondaryText;

  @NonNull
  public final StarRatingBar starRating;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final ImageView yelpLogo;

  /**
   * The parameters follow the same order as the lookups in bind: the root first, then the fifteen
   * children in id order.
   */
  private InfoBarBinding(@NonNull View rootView, @NonNull AceRoundedButton changeButton,
      @NonNull AceTextView closeButton, @NonNull AceTextView detailsLink,
      @NonNull AceTextView distanceToText, @NonNull GasPriceView gasPrice,
      @NonNull InfobarIconButtonsView iconButtons, @NonNull ModeButtonView modeButtons,
      @NonNull RatingBar priceRating, @NonNull AceTextView primaryText,
      @NonNull RelativeLayout ratingContainer, @NonNull AceTextView reviewsCount,
      @NonNull AceTextView secondaryText, @NonNull StarRatingBar starRating,
      @NonNull LinearLayout textContainer, @NonNull ImageView yelpLogo) {
    this.rootView = rootView;
    this.changeButton = changeButton;
    this.closeButton = closeButton;
    this.detailsLink = detailsLink;
    this.distanceToText = distanceToText;
    this.gasPrice = gasPrice;
    this.iconButtons = iconButtons;
    this.modeButtons = modeButtons;
    this.priceRating = priceRating;
    this.primaryText = primaryText;
    this.ratingContainer = ratingContainer;
    this.reviewsCount = reviewsCount;
    this.secondaryText = secondaryText;
    this.starRating = starRating;
    this.textContainer = textContainer;
    this.yelpLogo = yelpLogo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the layout's children are added directly into it and the binding
   * keeps it as root.
   */
  @NonNull
  public static InfoBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check gives a named error, since a null parent would otherwise make inflate
    // create a detached view, and bind(null) would fail later with a less clear error.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a non-null root to the two-argument inflate attaches the inflated content to parent.
    // The returned view is not kept because bind works from parent.
    inflater.inflate(R.layout.info_bar, parent);
    // bind searches the children of parent in order, so an existing child of parent with one of
    // these ids would be matched before the newly inflated content, which is added after it.
    return bind(parent);
  }

  @NonNull
  public static InfoBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With fifteen lookups, if only text_container were missing, the first thirteen would succeed
    // and id would hold R.id.text_container at the break, so yelp_logo would never be checked.
    missingId: {
      id = R.id.change_button;
      AceRoundedButton changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      AceTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.details_link;
      AceTextView detailsLink = ViewBindings.findChildViewById(rootView, id);
      if (detailsLink == null) {
        break missingId;
      }

      id = R.id.distance_to_text;
      AceTextView distanceToText = ViewBindings.findChildViewById(rootView, id);
      if (distanceToText == null) {
        break missingId;
      }

      id = R.id.gas_price;
      // GasPriceView is an app view type, and the typed assignment throws ClassCastException if
      // the view under gas_price is some other class.
      GasPriceView gasPrice = ViewBindings.findChildViewById(rootView, id);
      if (gasPrice == null) {
        break missingId;
      }

      id = R.id.icon_buttons;
      InfobarIconButtonsView iconButtons = ViewBindings.findChildViewById(rootView, id);
      if (iconButtons == null) {
        break missingId;
      }

      id = R.id.mode_buttons;
      ModeButtonView modeButtons = ViewBindings.findChildViewById(rootView, id);
      if (modeButtons == null) {
        break missingId;
      }

      id = R.id.price_rating;
      // priceRating is a framework RatingBar, while star_rating below must be a StarRatingBar, so
      // the two ids cannot hold the same view class unless StarRatingBar is compatible with both
      // types.
      RatingBar priceRating = ViewBindings.findChildViewById(rootView, id);
      if (priceRating == null) {
        break missingId;
      }

      id = R.id.primary_text;
      AceTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.rating_container;
      RelativeLayout ratingContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingContainer == null) {
        break missingId;
      }

      id = R.id.reviews_count;
      AceTextView reviewsCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewsCount == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      AceTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.star_rating;
      StarRatingBar starRating = ViewBindings.findChildViewById(rootView, id);
      if (starRating == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = ViewBindings.findChildViewById(rootView, id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.yelp_logo;
      ImageView yelpLogo = ViewBindings.findChildViewById(rootView, id);
      if (yelpLogo == null) {
        break missingId;
      }

      // rootView is typed as View, so no cast is needed here and any parent type passes, unlike
      // the other bindings that cast their root.
      return new InfoBarBinding(rootView, changeButton, closeButton, detailsLink, distanceToText,
          gasPrice, iconButtons, modeButtons, priceRating, primaryText, ratingContainer,
          reviewsCount, secondaryText, starRating, textContainer, yelpLogo);
    }
    // id holds the id of the failed lookup, resolved to its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
