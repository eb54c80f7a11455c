/*
 * Binds the full-screen image header layout: a RelativeLayout root holding a back button, a back
 * image and an index text view. bind looks up the three children by id in a fixed order and reuses
 * the root itself as headerView. It throws naming the first child id not found. Both inflate
 * overloads end in bind.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class IncludeFullScreenImageHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView backButton;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final RelativeLayout headerView;

  @NonNull
  public final AceTextView indexView;

  /**
   * bind passes the same RelativeLayout as rootView and as headerView.
   */
  private IncludeFullScreenImageHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView backButton, @NonNull ImageView backImage,
      @NonNull RelativeLayout headerView, @NonNull AceTextView indexView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backImage = backImage;
    this.headerView = headerView;
    this.indexView = indexView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFullScreenImageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFullScreenImageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params, and added by hand
    // when attachToParent is true. A true flag therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.include_full_screen_image_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFullScreenImageHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.back_button;
      AceTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.back_image;
      ImageView backImage = ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      // headerView is the root, not a child, so no lookup happens here and id is left unchanged. A
      // failure on index_view after this still reports index_view.
      RelativeLayout headerView = (RelativeLayout) rootView;

      // This is looked up after back_button and back_image, so it is reported as missing only when
      // both of those exist.
      id = R.id.index_view;
      AceTextView indexView = ViewBindings.findChildViewById(rootView, id);
      if (indexView == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root, and any other root type throws
      // ClassCastException.
      return new IncludeFullScreenImageHeaderBinding((RelativeLayout) rootView, backButton, backImage,
          headerView, indexView);
    }
    // id holds the last id assigned before the break, which is the missing one, turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
