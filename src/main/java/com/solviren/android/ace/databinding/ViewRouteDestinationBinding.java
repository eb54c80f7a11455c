/*
 * Binds the views of the view_route_destination layout to typed final fields under a
 * RelativeLayout root. Four children are required and looked up by id, while the secondary text
 * may be null. The root is exposed twice, through getRoot and as viewRouteDestinationLayout. The
 * inflate overloads inflate the layout and pass it to bind, which throws with the name of the
 * first required id it cannot find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewRouteDestinationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceSymbolButton cancelRouteBtn;

  @NonNull
  public final AceTextView editRouteBtn;

  @NonNull
  public final AceTextView routeDestPoiMarker;

  @NonNull
  public final AceTextView routeDestPrimaryText;

  /**
   * Null when the bound tree has no route_dest_secondary_text child. Unlike the other children,
   * bind never rejects its absence, so callers must test it before use.
   */
  @Nullable
  public final AceTextView routeDestSecondaryText;

  /**
   * Same object as rootView, because bind fills both from the cast root.
   */
  @NonNull
  public final RelativeLayout viewRouteDestinationLayout;

  private ViewRouteDestinationBinding(@NonNull RelativeLayout rootView,
      @NonNull AceSymbolButton cancelRouteBtn, @NonNull AceTextView editRouteBtn,
      @NonNull AceTextView routeDestPoiMarker, @NonNull AceTextView routeDestPrimaryText,
      @Nullable AceTextView routeDestSecondaryText,
      @NonNull RelativeLayout viewRouteDestinationLayout) {
    this.rootView = rootView;
    this.cancelRouteBtn = cancelRouteBtn;
    this.editRouteBtn = editRouteBtn;
    this.routeDestPoiMarker = routeDestPoiMarker;
    this.routeDestPrimaryText = routeDestPrimaryText;
    this.routeDestSecondaryText = routeDestSecondaryText;
    this.viewRouteDestinationLayout = viewRouteDestinationLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRouteDestinationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRouteDestinationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout parameters. With
    // attachToParent true the parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.view_route_destination, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRouteDestinationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Each required lookup sets id first, so a break carries the id of the child that was not
    // found. For example, a missing edit_route_btn leaves id at R.id.edit_route_btn after
    // cancel_route_btn succeeded.
    missingId: {
      id = R.id.cancel_route_btn;
      AceSymbolButton cancelRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelRouteBtn == null) {
        break missingId;
      }

      id = R.id.edit_route_btn;
      AceTextView editRouteBtn = ViewBindings.findChildViewById(rootView, id);
      if (editRouteBtn == null) {
        break missingId;
      }

      id = R.id.route_dest_poi_marker;
      AceTextView routeDestPoiMarker = ViewBindings.findChildViewById(rootView, id);
      if (routeDestPoiMarker == null) {
        break missingId;
      }

      id = R.id.route_dest_primary_text;
      AceTextView routeDestPrimaryText = ViewBindings.findChildViewById(rootView, id);
      if (routeDestPrimaryText == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      AceTextView routeDestSecondaryText = ViewBindings.findChildViewById(rootView, R.id.route_dest_secondary_text);

      // Taken from the root itself rather than looked up by id, so it cannot fail and needs no id
      // assignment.
      RelativeLayout viewRouteDestinationLayout = (RelativeLayout) rootView;

      return new ViewRouteDestinationBinding((RelativeLayout) rootView, cancelRouteBtn,
          editRouteBtn, routeDestPoiMarker, routeDestPrimaryText, routeDestSecondaryText,
          viewRouteDestinationLayout);
    }
    // Reached only through a break; the optional secondary-text lookup never breaks, so it never
    // appears in this message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
