/*
 * Wraps the search_list_row layout, whose LinearLayout root holds a gas price view, three text
 * views, a star rating bar, a relative layout and an image view, so callers can reach each of them
 * through a typed final field instead of looking it up by id. Both inflate overloads build the row
 * and then pass its root to bind, and a caller may also hand an already inflated row straight to
 * bind. bind looks up the seven children in a fixed order and creates the instance only when every
 * one of them is found; otherwise it throws with the name of the first id that is missing.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.infosheet.GasPriceView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class SearchListRowBinding implements ViewBinding {
  /**
   * The row's root is kept with its concrete LinearLayout type, so getRoot returns it without the
   * caller having to cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GasPriceView searchListRowGasPrice;

  @NonNull
  public final AceTextView searchListRowPrimary;

  @NonNull
  public final AceTextView searchListRowReviews;

  @NonNull
  public final AceTextView searchListRowSecondary;

  @NonNull
  public final StarRatingBar searchListRowStars;

  @NonNull
  public final RelativeLayout searchListRowTertiary;

  @NonNull
  public final ImageView yelpLogoImageView;

  /**
   * The constructor is private, so an instance exists only after bind has checked that all seven
   * views are non-null.
   */
  private SearchListRowBinding(@NonNull LinearLayout rootView,
      @NonNull GasPriceView searchListRowGasPrice, @NonNull AceTextView searchListRowPrimary,
      @NonNull AceTextView searchListRowReviews, @NonNull AceTextView searchListRowSecondary,
      @NonNull StarRatingBar searchListRowStars, @NonNull RelativeLayout searchListRowTertiary,
      @NonNull ImageView yelpLogoImageView) {
    this.rootView = rootView;
    this.searchListRowGasPrice = searchListRowGasPrice;
    this.searchListRowPrimary = searchListRowPrimary;
    this.searchListRowReviews = searchListRowReviews;
    this.searchListRowSecondary = searchListRowSecondary;
    this.searchListRowStars = searchListRowStars;
    this.searchListRowTertiary = searchListRowTertiary;
    this.yelpLogoImageView = yelpLogoImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for any container, and nothing is
    // attached; the caller has to add the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params that fit parent while
    // leaving attachment to the next step. parent must be non-null whenever attachToParent is
    // true, because addView is then called on it.
    View root = inflater.inflate(R.layout.search_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListRowBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the missing
    // view. For example, if the stars lookup returns null, id is still R.id.search_list_row_stars
    // when control reaches the throw.
    int id;
    // A break out of this labeled block skips the return at its end and falls through to the throw
    // below.
    missingId: {
      id = R.id.search_list_row_gas_price;
      GasPriceView searchListRowGasPrice = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowGasPrice == null) {
        break missingId;
      }

      id = R.id.search_list_row_primary;
      AceTextView searchListRowPrimary = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowPrimary == null) {
        break missingId;
      }

      id = R.id.search_list_row_reviews;
      AceTextView searchListRowReviews = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowReviews == null) {
        break missingId;
      }

      id = R.id.search_list_row_secondary;
      AceTextView searchListRowSecondary = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowSecondary == null) {
        break missingId;
      }

      id = R.id.search_list_row_stars;
      StarRatingBar searchListRowStars = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowStars == null) {
        break missingId;
      }

      id = R.id.search_list_row_tertiary;
      RelativeLayout searchListRowTertiary = ViewBindings.findChildViewById(rootView, id);
      if (searchListRowTertiary == null) {
        break missingId;
      }

      id = R.id.yelp_logo_image_view;
      ImageView yelpLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (yelpLogoImageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; a root of any other type makes this
      // line throw ClassCastException.
      return new SearchListRowBinding((LinearLayout) rootView, searchListRowGasPrice,
          searchListRowPrimary, searchListRowReviews, searchListRowSecondary, searchListRowStars,
          searchListRowTertiary, yelpLogoImageView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
