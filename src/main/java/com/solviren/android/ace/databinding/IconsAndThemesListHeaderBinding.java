/*
 * Binds the header row of the icons-and-themes list: a LinearLayout root holding one AceTextView
 * with id list_item_header. inflate builds the view and always ends in bind, which finds that text
 * view or throws naming the missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class IconsAndThemesListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView listItemHeader;

  private IconsAndThemesListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView listItemHeader) {
    this.rootView = rootView;
    this.listItemHeader = listItemHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconsAndThemesListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because addView is called on it after
   * inflating.
   */
  @NonNull
  public static IconsAndThemesListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icons_and_themes_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconsAndThemesListHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required child; when it is absent, the failure path reports list_item_header by
      // resource name.
      id = R.id.list_item_header;
      AceTextView listItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (listItemHeader == null) {
        break missingId;
      }

      // The root type is checked only here, by this cast, after the child lookup has succeeded.
      return new IconsAndThemesListHeaderBinding((LinearLayout) rootView, listItemHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
