/*
 * Binds the login view's icon and text views to typed fields, either by inflating the layout
 * straight into a caller-supplied parent or by wrapping a tree that already holds them. The parent
 * becomes the root, so getRoot returns that parent, and bind throws unless both views sit beneath
 * it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class AceLoginViewLayoutBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AceTextView aceLoginViewIcon;

  @NonNull
  public final AceTextView aceLoginViewText;

  private AceLoginViewLayoutBinding(@NonNull View rootView, @NonNull AceTextView aceLoginViewIcon,
      @NonNull AceTextView aceLoginViewText) {
    this.rootView = rootView;
    this.aceLoginViewIcon = aceLoginViewIcon;
    this.aceLoginViewText = aceLoginViewText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AceLoginViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root this overload attaches the inflated views to parent, which is why bind
    // searches parent and why parent must not be null.
    inflater.inflate(R.layout.ace_login_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static AceLoginViewLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ace_login_view_icon;
      AceTextView aceLoginViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (aceLoginViewIcon == null) {
        break missingId;
      }

      id = R.id.ace_login_view_text;
      AceTextView aceLoginViewText = ViewBindings.findChildViewById(rootView, id);
      if (aceLoginViewText == null) {
        break missingId;
      }

      return new AceLoginViewLayoutBinding(rootView, aceLoginViewIcon, aceLoginViewText);
    }
    // Reached only through a break, with id still holding the failed lookup; a missing text view
    // leaves R.id.ace_login_view_text, reported as a name ending in id/ace_login_view_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
