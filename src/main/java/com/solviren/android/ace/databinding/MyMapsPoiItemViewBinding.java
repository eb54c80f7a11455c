/*
 * Binds the my_maps_poi_item_view layout to a holder with a RelativeLayout root, one LinearLayout
 * and five AceTextView children. Inflation always goes through bind, which resolves the six
 * children by id in a fixed order. The holder is built only when every child is found. The first
 * absent id in that order is turned into its resource name and thrown as a NullPointerException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class MyMapsPoiItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView itemAddressLineOne;

  @NonNull
  public final AceTextView itemAddressLineTwo;

  /**
   * The only non-text child; its lookup result is cast to LinearLayout, so a different view class
   * under item_layout fails at assignment.
   */
  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final AceTextView itemNotes;

  @NonNull
  public final AceTextView itemTitle;

  @NonNull
  public final AceTextView poiIcon;

  /**
   * Private; the only way to obtain an instance is bind, or inflate, which calls bind.
   */
  private MyMapsPoiItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView itemAddressLineOne, @NonNull AceTextView itemAddressLineTwo,
      @NonNull LinearLayout itemLayout, @NonNull AceTextView itemNotes,
      @NonNull AceTextView itemTitle, @NonNull AceTextView poiIcon) {
    this.rootView = rootView;
    this.itemAddressLineOne = itemAddressLineOne;
    this.itemAddressLineTwo = itemAddressLineTwo;
    this.itemLayout = itemLayout;
    this.itemNotes = itemNotes;
    this.itemTitle = itemTitle;
    this.poiIcon = poiIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsPoiItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root has no parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsPoiItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag means root is always the inflated layout itself, even when parent is
    // supplied.
    View root = inflater.inflate(R.layout.my_maps_poi_item_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsPoiItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.item_address_line_one;
      // Lookups run item_address_line_one, item_address_line_two, item_layout, item_notes,
      // item_title, poi_icon. If both item_notes and poi_icon are absent, the loop breaks at
      // item_notes and the message names only that one.
      AceTextView itemAddressLineOne = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressLineOne == null) {
        break missingId;
      }

      id = R.id.item_address_line_two;
      AceTextView itemAddressLineTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemAddressLineTwo == null) {
        break missingId;
      }

      id = R.id.item_layout;
      LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.item_notes;
      AceTextView itemNotes = ViewBindings.findChildViewById(rootView, id);
      if (itemNotes == null) {
        break missingId;
      }

      id = R.id.item_title;
      AceTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.poi_icon;
      AceTextView poiIcon = ViewBindings.findChildViewById(rootView, id);
      if (poiIcon == null) {
        break missingId;
      }

      // All six children are known non-null here; the root must also be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new MyMapsPoiItemViewBinding((RelativeLayout) rootView, itemAddressLineOne,
          itemAddressLineTwo, itemLayout, itemNotes, itemTitle, poiIcon);
    }
    // Only reached by a break, so id names exactly one absent child even when several are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
