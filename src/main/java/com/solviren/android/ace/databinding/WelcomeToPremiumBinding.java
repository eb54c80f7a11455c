/*
 * Exposes the ConstraintLayout root of the welcome_to_premium layout and three of its children
 * (two images and a card) as typed, non-null fields. inflate creates the layout, adds it to the
 * parent only on request, and binds the new root. bind resolves each child by ID and throws naming
 * the first one missing.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class WelcomeToPremiumBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView anonPic;

  @NonNull
  public final CardView cardActionButton;

  @NonNull
  public final ImageView chatBubble;

  private WelcomeToPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView anonPic,
      @NonNull CardView cardActionButton, @NonNull ImageView chatBubble) {
    this.rootView = rootView;
    this.anonPic = anonPic;
    this.cardActionButton = cardActionButton;
    this.chatBubble = chatBubble;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeToPremiumBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeToPremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, when given, only shapes the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.welcome_to_premium, parent, false);
    if (attachToParent) {
      // Callers asking to attach must pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeToPremiumBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Lookups run in the order anon_pic, card_action_button, chat_bubble; if both images are
    // missing, only anon_pic is named, because the first failure ends the search.
    missingId: {
      id = R.id.anon_pic;
      ImageView anonPic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (anonPic == null) {
        break missingId;
      }

      id = R.id.card_action_button;
      CardView cardActionButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardActionButton == null) {
        break missingId;
      }

      id = R.id.chat_bubble;
      ImageView chatBubble = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top-level view is a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new WelcomeToPremiumBinding((ConstraintLayout) rootView, anonPic, cardActionButton,
          chatBubble);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
