/*
 * Wraps the reviews layout under a RelativeLayout root and exposes an ImageView logo, a
 * StarRatingBar and two AceTextView labels as final fields. inflate builds the tree and hands its
 * root to bind. bind looks up all four children below the root and throws if any is absent, so no
 * field of a built binding is null.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.StarRatingBar;
import com.solviren.android.ace.ui.text.AceTextView;

public final class InfoSheetYelpReviewsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView infoSheetYelpLogo;

  @NonNull
  public final StarRatingBar infoSheetYelpRatingBar;

  @NonNull
  public final AceTextView yelpPoweredBy;

  @NonNull
  public final AceTextView yelpReviewsCount;

  private InfoSheetYelpReviewsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView infoSheetYelpLogo, @NonNull StarRatingBar infoSheetYelpRatingBar,
      @NonNull AceTextView yelpPoweredBy, @NonNull AceTextView yelpReviewsCount) {
    this.rootView = rootView;
    this.infoSheetYelpLogo = infoSheetYelpLogo;
    this.infoSheetYelpRatingBar = infoSheetYelpRatingBar;
    this.yelpPoweredBy = yelpPoweredBy;
    this.yelpReviewsCount = yelpReviewsCount;
  }

  @NonNull
  public View getRoot() {
    return getRoot_2();
  }

  @NonNull
  public RelativeLayout getRoot_2() {
    return rootView;
  }

  @NonNull
  public static InfoSheetYelpReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes produce no LayoutParams until the caller adds
    // the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoSheetYelpReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_sheet_yelp_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoSheetYelpReviewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.info_sheet_yelp_logo;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants,
      // not rootView itself, so a root carrying one of these ids does not count as a match.
      ImageView infoSheetYelpLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (infoSheetYelpLogo == null) {
        break missingId;
      }

      id = R.id.info_sheet_yelp_rating_bar;
      // The view found under info_sheet_yelp_rating_bar must be a StarRatingBar. A different type
      // throws ClassCastException rather than the missing-id error.
      StarRatingBar infoSheetYelpRatingBar = (StarRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (infoSheetYelpRatingBar == null) {
        break missingId;
      }

      id = R.id.yelp_powered_by;
      AceTextView yelpPoweredBy = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (yelpPoweredBy == null) {
        break missingId;
      }

      id = R.id.yelp_reviews_count;
      AceTextView yelpReviewsCount = (AceTextView) ViewBindings.findChildViewById(rootView, id);
      if (yelpReviewsCount == null) {
        break missingId;
      }

      return new InfoSheetYelpReviewsBinding((RelativeLayout) rootView, infoSheetYelpLogo,
          infoSheetYelpRatingBar, yelpPoweredBy, yelpReviewsCount);
    }
    // getResourceName gives the full package:type/name form of the id that broke the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
