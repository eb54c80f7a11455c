/*
 * Wraps the share_item layout, whose LinearLayout root holds an image and a name text view, and
 * exposes both as typed fields. inflate creates the item and then calls bind, which also accepts
 * an item that is already inflated. bind looks up entry_image and then entry_name, and throws,
 * naming the first one that is missing.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ShareItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView entryImage;

  @NonNull
  public final AceTextView entryName;

  private ShareItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView entryImage,
      @NonNull AceTextView entryName) {
    this.rootView = rootView;
    this.entryImage = entryImage;
    this.entryName = entryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, and addView attaches the item afterwards;
    // that step needs a non-null parent.
    View root = inflater.inflate(R.layout.share_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareItemBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so an item without entry_name fails with R.id.entry_name in
    // the message even though entry_image was found.
    int id;
    missingId: {
      id = R.id.entry_image;
      ImageView entryImage = ViewBindings.findChildViewById(rootView, id);
      if (entryImage == null) {
        break missingId;
      }

      id = R.id.entry_name;
      AceTextView entryName = ViewBindings.findChildViewById(rootView, id);
      if (entryName == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ShareItemBinding((LinearLayout) rootView, entryImage, entryName);
    }
    // The id is turned into its resource name so the exception message can be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
