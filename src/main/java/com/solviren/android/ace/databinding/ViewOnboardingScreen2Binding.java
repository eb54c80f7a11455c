/*
 * Gives typed access to the view_onboarding_screen2 layout: a card, a center image, a step
 * indicator layout and title and subtitle texts under a ConstraintLayout root. The field set and
 * lookup order are the same as in the first and third onboarding bindings, and only the layout
 * resource differs. inflate builds the tree and passes its root to bind. bind resolves the five
 * children in order and throws naming the first id it cannot find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class ViewOnboardingScreen2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView buttonCard;

  @NonNull
  public final ImageView centerPic;

  @NonNull
  public final LinearLayout stepIndicator;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  private ViewOnboardingScreen2Binding(@NonNull ConstraintLayout rootView,
      @NonNull CardView buttonCard, @NonNull ImageView centerPic,
      @NonNull LinearLayout stepIndicator, @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.buttonCard = buttonCard;
    this.centerPic = centerPic;
    this.stepIndicator = stepIndicator;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnboardingScreen2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnboardingScreen2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind casts. Attaching is
    // done afterwards by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_onboarding_screen2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnboardingScreen2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The order button card, image, indicator, subtitle, title decides what is reported. If only
    // title_text is missing, the first four lookups succeed and the message names title_text.
    missingId: {
      id = R.id.button_card;
      CardView buttonCard = ViewBindings.findChildViewById(rootView, id);
      if (buttonCard == null) {
        break missingId;
      }

      id = R.id.center_pic;
      ImageView centerPic = ViewBindings.findChildViewById(rootView, id);
      if (centerPic == null) {
        break missingId;
      }

      id = R.id.step_indicator;
      LinearLayout stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new ViewOnboardingScreen2Binding((ConstraintLayout) rootView, buttonCard, centerPic,
          stepIndicator, subtitleText, titleText);
    }
    // The numeric id is turned into its qualified resource name for the message; an id without a
    // name makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
