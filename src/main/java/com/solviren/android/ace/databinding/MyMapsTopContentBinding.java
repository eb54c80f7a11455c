/*
 * Binds the my_maps_top_content layout, whose root must be a RelativeLayout, to a holder with
 * twelve typed child views. These include an ImageView, an AceToolbar, a SwitchCompat, several
 * AceTextView and layout containers, and one plain View. Both inflate overloads inflate the layout
 * detached, optionally add it to parent, and pass it to bind. bind resolves all twelve ids in a
 * fixed sequence and constructs the holder only when none is absent. The first absent id is
 * reported by resource name in a NullPointerException. Each field is final and set once in the
 * private constructor, so the references stay tied to the views found at bind time.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceToolbar;
import com.solviren.android.ace.ui.text.AceTextView;

public final class MyMapsTopContentBinding implements ViewBinding {
  /**
   * Cast from the view bind received; getRoot returns this same instance.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up as an ImageView; any other class under icon_mymap fails with ClassCastException on
   * assignment in bind.
   */
  @NonNull
  public final ImageView iconMymap;

  @NonNull
  public final AceToolbar mainHeader;

  @NonNull
  public final AceTextView myMapsAuthor;

  @NonNull
  public final FrameLayout myMapsAuthorAndDateSpacing;

  @NonNull
  public final RelativeLayout myMapsInfoLayout;

  @NonNull
  public final AceTextView myMapsLastUpdatedDate;

  /**
   * Typed as SwitchCompat, so the view under my_maps_list_toggle must be that class or a subclass
   * of it for bind to succeed.
   */
  @NonNull
  public final SwitchCompat myMapsListToggle;

  @NonNull
  public final AceTextView myMapsNotes;

  @NonNull
  public final LinearLayout myMapsShareDetails;

  /**
   * Typed as plain View, so this lookup accepts a view of any class and can fail only when the id
   * is absent.
   */
  @NonNull
  public final View myMapsShareDetailsDivider;

  @NonNull
  public final LinearLayout myMapsSwitchLayout;

  @NonNull
  public final AceTextView myMapsTitle;

  /**
   * Private, with twelve non-null children; the only route to an instance is bind.
   */
  private MyMapsTopContentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconMymap,
      @NonNull AceToolbar mainHeader, @NonNull AceTextView myMapsAuthor,
      @NonNull FrameLayout myMapsAuthorAndDateSpacing, @NonNull RelativeLayout myMapsInfoLayout,
      @NonNull AceTextView myMapsLastUpdatedDate, @NonNull SwitchCompat myMapsListToggle,
      @NonNull AceTextView myMapsNotes, @NonNull LinearLayout myMapsShareDetails,
      @NonNull View myMapsShareDetailsDivider, @NonNull LinearLayout myMapsSwitchLayout,
      @NonNull AceTextView myMapsTitle) {
    this.rootView = rootView;
    this.iconMymap = iconMymap;
    this.mainHeader = mainHeader;
    this.myMapsAuthor = myMapsAuthor;
    this.myMapsAuthorAndDateSpacing = myMapsAuthorAndDateSpacing;
    this.myMapsInfoLayout = myMapsInfoLayout;
    this.myMapsLastUpdatedDate = myMapsLastUpdatedDate;
    this.myMapsListToggle = myMapsListToggle;
    this.myMapsNotes = myMapsNotes;
    this.myMapsShareDetails = myMapsShareDetails;
    this.myMapsShareDetailsDivider = myMapsShareDetailsDivider;
    this.myMapsSwitchLayout = myMapsSwitchLayout;
    this.myMapsTitle = myMapsTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsTopContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, giving a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsTopContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so root is the layout's own view and not parent, which keeps the
    // RelativeLayout cast in bind valid.
    View root = inflater.inflate(R.layout.my_maps_top_content, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsTopContentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.icon_mymap;
      // Lookups run icon_mymap, main_header, my_maps_author, my_maps_author_and_date_spacing,
      // my_maps_info_layout, my_maps_last_updated_date, my_maps_list_toggle, my_maps_notes,
      // my_maps_share_details, my_maps_share_details_divider, my_maps_switch_layout,
      // my_maps_title, and stop at the first null.
      ImageView iconMymap = ViewBindings.findChildViewById(rootView, id);
      if (iconMymap == null) {
        break missingId;
      }

      id = R.id.main_header;
      AceToolbar mainHeader = ViewBindings.findChildViewById(rootView, id);
      if (mainHeader == null) {
        break missingId;
      }

      id = R.id.my_maps_author;
      AceTextView myMapsAuthor = ViewBindings.findChildViewById(rootView, id);
      if (myMapsAuthor == null) {
        break missingId;
      }

      id = R.id.my_maps_author_and_date_spacing;
      FrameLayout myMapsAuthorAndDateSpacing = ViewBindings.findChildViewById(rootView, id);
      if (myMapsAuthorAndDateSpacing == null) {
        break missingId;
      }

      id = R.id.my_maps_info_layout;
      RelativeLayout myMapsInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMapsInfoLayout == null) {
        break missingId;
      }

      id = R.id.my_maps_last_updated_date;
      AceTextView myMapsLastUpdatedDate = ViewBindings.findChildViewById(rootView, id);
      if (myMapsLastUpdatedDate == null) {
        break missingId;
      }

      id = R.id.my_maps_list_toggle;
      SwitchCompat myMapsListToggle = ViewBindings.findChildViewById(rootView, id);
      if (myMapsListToggle == null) {
        break missingId;
      }

      id = R.id.my_maps_notes;
      AceTextView myMapsNotes = ViewBindings.findChildViewById(rootView, id);
      if (myMapsNotes == null) {
        break missingId;
      }

      id = R.id.my_maps_share_details;
      LinearLayout myMapsShareDetails = ViewBindings.findChildViewById(rootView, id);
      if (myMapsShareDetails == null) {
        break missingId;
      }

      id = R.id.my_maps_share_details_divider;
      // For example, if this divider and my_maps_title are both absent, the break happens here,
      // and only my_maps_share_details_divider appears in the message.
      View myMapsShareDetailsDivider = ViewBindings.findChildViewById(rootView, id);
      if (myMapsShareDetailsDivider == null) {
        break missingId;
      }

      id = R.id.my_maps_switch_layout;
      LinearLayout myMapsSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMapsSwitchLayout == null) {
        break missingId;
      }

      id = R.id.my_maps_title;
      AceTextView myMapsTitle = ViewBindings.findChildViewById(rootView, id);
      if (myMapsTitle == null) {
        break missingId;
      }

      // Reached only after all twelve lookups return non-null; the root cast can still throw
      // ClassCastException if the root is not a RelativeLayout.
      return new MyMapsTopContentBinding((RelativeLayout) rootView, iconMymap, mainHeader,
          myMapsAuthor, myMapsAuthorAndDateSpacing, myMapsInfoLayout, myMapsLastUpdatedDate,
          myMapsListToggle, myMapsNotes, myMapsShareDetails, myMapsShareDetailsDivider,
          myMapsSwitchLayout, myMapsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only one name is ever reported, the first absent id in the sequence above, even when several
    // children are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
