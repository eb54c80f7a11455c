/*
 * Wraps the share_chooser layout, a RelativeLayout root that contains a single GridView, and
 * exposes that grid as a typed field. inflate creates the layout and passes it to bind. bind finds
 * the grid by id or throws an exception naming share_grid.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class ShareChooserBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView shareGrid;

  private ShareChooserBinding(@NonNull RelativeLayout rootView, @NonNull GridView shareGrid) {
    this.rootView = rootView;
    this.shareGrid = shareGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither given container layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching is a separate step; attachToParent set
    // to true needs a non-null parent.
    View root = inflater.inflate(R.layout.share_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareChooserBinding bind(@NonNull View rootView) {
    int id;
    // share_grid is the only required child, so it is the only id this block can report as
    // missing.
    missingId: {
      id = R.id.share_grid;
      GridView shareGrid = ViewBindings.findChildViewById(rootView, id);
      if (shareGrid == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new ShareChooserBinding((RelativeLayout) rootView, shareGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
