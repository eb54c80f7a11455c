/*
 * Binds the clear page layout, a ScrollView root holding one ClearHistoryView, so callers get both
 * as typed references. inflate creates the layout without attaching it, adds it to parent only
 * when asked, and passes the new root to bind. bind fails with the resource name if the history
 * view is absent.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.ClearHistoryView;

public final class ViewClearPageBinding implements ViewBinding {
  private final ScrollView rootView;

  public final ClearHistoryView clearHistoryView;

  private ViewClearPageBinding(ScrollView rootView, ClearHistoryView clearHistoryView) {
    this.rootView = rootView;
    this.clearHistoryView = clearHistoryView;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static ViewClearPageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewClearPageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_clear_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewClearPageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clear_history_view;
      ClearHistoryView clearHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryView == null) {
        break missingId;
      }

      // Casting to ScrollView means bind accepts only a ScrollView root; any other type throws
      // ClassCastException even though the child was found.
      return new ViewClearPageBinding((ScrollView) rootView, clearHistoryView);
    }
    // With only one lookup in the block, the name reported here is always that of
    // clear_history_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
