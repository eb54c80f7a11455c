/*
 * Wraps a LinearLayout holding five star images, star0 through star4, so callers can reach each
 * star through a field instead of an ID lookup. inflate creates the layout, adds it to the parent
 * only on request, and binds the new root. bind checks the stars in index order, throws on the
 * first one missing, and only then casts the root to LinearLayout.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class YelpRatingBarLayoutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView star0;

  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  private YelpRatingBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView star0,
      @NonNull ImageView star1, @NonNull ImageView star2, @NonNull ImageView star3,
      @NonNull ImageView star4) {
    this.rootView = rootView;
    this.star0 = star0;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YelpRatingBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached binding; the caller attaches getRoot later if needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YelpRatingBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only supplies layout parameters here; attaching happens in the
    // step below and needs a non-null parent.
    View root = inflater.inflate(R.layout.yelp_rating_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YelpRatingBarLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Checks stars from index 0 upward, so if star2 and star4 are both missing, the exception
    // names star2 and star4 is never looked up.
    missingId: {
      id = R.id.star0;
      ImageView star0 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star0 == null) {
        break missingId;
      }

      id = R.id.star1;
      ImageView star1 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }

      id = R.id.star2;
      ImageView star2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }

      id = R.id.star3;
      ImageView star3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }

      id = R.id.star4;
      ImageView star4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }

      // The field order matches the star indices, so star0 through star4 in the binding correspond
      // to the same IDs in the layout.
      return new YelpRatingBarLayoutBinding((LinearLayout) rootView, star0, star1, star2, star3,
          star4);
    }
    // The message uses the resource name of the missing star's ID, which lets the failing index be
    // read directly from it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
