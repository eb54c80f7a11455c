/*
 * Wraps the my_maps_details_fragment layout, whose root must be a LinearLayout, and exposes its
 * single RecyclerView child. Inflation always goes through bind, which checks that the list is
 * present before it casts the root and builds the holder.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class MyMapsDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under the root by my_map_items_list. bind fails if the view with that id is not a
   * RecyclerView, because the generic lookup result is cast on assignment.
   */
  @NonNull
  public final RecyclerView myMapItemsList;

  private MyMapsDetailsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView myMapItemsList) {
    this.rootView = rootView;
    this.myMapItemsList = myMapItemsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMapsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMapsDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params here; the false argument makes the returned
    // view the layout's root, not parent.
    View root = inflater.inflate(R.layout.my_maps_details_fragment, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; a null one throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMapsDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.my_map_items_list;
      RecyclerView myMapItemsList = ViewBindings.findChildViewById(rootView, id);
      if (myMapItemsList == null) {
        break missingId;
      }

      return new MyMapsDetailsFragmentBinding((LinearLayout) rootView, myMapItemsList);
    }
    // Reached only through the break, with id holding my_map_items_list, the one required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
