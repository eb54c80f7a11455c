/*
 * Binds the my_maps_no_items_view layout: a RelativeLayout root holding two AceTextView children,
 * brokenHeartIcon and itemTitle. Callers either inflate through this class or pass an existing
 * root to bind. Both paths resolve each child by id and build the holder only when both children
 * are present; otherwise they throw, naming the absent one.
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
import com.solviren.android.ace.ui.text.AceTextView;

public final class MyMapsNoItemsViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceTextView brokenHeartIcon;

  @NonNull
  public final AceTextView itemTitle;

  private MyMapsNoItemsViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AceTextView brokenHeartIcon, @NonNull AceTextView itemTitle) {
    this.rootView = rootView;
    this.brokenHeartIcon = brokenHeartIcon;
    this.itemTitle = itemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsNoItemsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsNoItemsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root as the layout's own view, which bind then
    // casts to RelativeLayout.
    View root = inflater.inflate(R.layout.my_maps_no_items_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsNoItemsViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.broken_heart_icon;
      // Checked first, so if both children are absent the message names broken_heart_icon.
      AceTextView brokenHeartIcon = ViewBindings.findChildViewById(rootView, id);
      if (brokenHeartIcon == null) {
        break missingId;
      }

      id = R.id.item_title;
      AceTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed; a non-RelativeLayout root with both
      // children present fails with ClassCastException.
      return new MyMapsNoItemsViewBinding((RelativeLayout) rootView, brokenHeartIcon, itemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException whose text ends with the full resource name of the absent
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
