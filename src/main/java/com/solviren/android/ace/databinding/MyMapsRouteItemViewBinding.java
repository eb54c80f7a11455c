/*
 * Binds the my_maps_route_item_view layout to a holder with a RelativeLayout root and five
 * children: three AceTextView, one AceRoundedButton and one LinearLayout. Both inflate overloads
 * create the view detached, add it to parent only when asked, and hand it to bind. bind resolves
 * the children in a fixed order and throws on the first that is absent. Fields are final, so a
 * holder keeps the views found when bind ran.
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
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class MyMapsRouteItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView driveIcon;

  /**
   * Cast to AceRoundedButton on lookup; a view of another class under get_directions_button makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final AceRoundedButton getDirectionsButton;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final AceTextView itemNotes;

  @NonNull
  public final AceTextView itemTitle;

  /**
   * Private; all arguments come from successful lookups in bind.
   */
  private MyMapsRouteItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView driveIcon, @NonNull AceRoundedButton getDirectionsButton,
      @NonNull LinearLayout itemLayout, @NonNull AceTextView itemNotes,
      @NonNull AceTextView itemTitle) {
    this.rootView = rootView;
    this.driveIcon = driveIcon;
    this.getDirectionsButton = getDirectionsButton;
    this.itemLayout = itemLayout;
    this.itemNotes = itemNotes;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsRouteItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false: no layout params from a container and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsRouteItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.my_maps_route_item_view, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsRouteItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.drive_icon;
      // Order is drive_icon, get_directions_button, item_layout, item_notes, item_title. If
      // get_directions_button and item_title are both absent, the message names
      // get_directions_button, because the break happens there.
      AceTextView driveIcon = ViewBindings.findChildViewById(rootView, id);
      if (driveIcon == null) {
        break missingId;
      }

      id = R.id.get_directions_button;
      AceRoundedButton getDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (getDirectionsButton == null) {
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

      // The root is cast only after all five lookups pass, so a wrong root type surfaces as
      // ClassCastException, not as the missing-view error.
      return new MyMapsRouteItemViewBinding((RelativeLayout) rootView, driveIcon,
          getDirectionsButton, itemLayout, itemNotes, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, not the numeric id, goes into the message, so it reads as a package, type
    // and entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
