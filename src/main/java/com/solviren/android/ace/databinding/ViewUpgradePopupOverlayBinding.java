/*
 * Holds typed references to the fourteen children of the upgrade popup overlay under a
 * ConstraintLayout root: two billing cards with their check circles and price texts, a free trial
 * switch, a close icon, an action card, a divider and further text and image views. Callers create
 * it through either inflate overload, which inflates the layout and passes the root to bind, or
 * call bind on a root they already have. bind fetches the children one at a time in a fixed order.
 * It either returns a binding with every field filled or throws, so no field is left null.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class ViewUpgradePopupOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout annualBillCard;

  @NonNull
  public final ImageView annualCheckCircle;

  @NonNull
  public final ImageView anonPic;

  @NonNull
  public final TextView cancelAnytime;

  @NonNull
  public final CardView cardActionButton;

  @NonNull
  public final ImageView closeX;

  /**
   * Typed as plain View, so the layout element may be any view type, and bind stores it without a
   * cast.
   */
  @NonNull
  public final View dividerLineUpgrade;

  @NonNull
  public final TextView enableTrialHolder;

  @NonNull
  public final SwitchCompat freeTrialSwitch;

  @NonNull
  public final TextView unlimtedDirectionsText;

  @NonNull
  public final LinearLayout weeklyBillCard;

  @NonNull
  public final ImageView weeklyCheckCircle;

  @NonNull
  public final TextView weeklyPriceText;

  @NonNull
  public final TextView yearlyPriceText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ViewUpgradePopupOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout annualBillCard, @NonNull ImageView annualCheckCircle,
      @NonNull ImageView anonPic, @NonNull TextView cancelAnytime,
      @NonNull CardView cardActionButton, @NonNull ImageView closeX,
      @NonNull View dividerLineUpgrade, @NonNull TextView enableTrialHolder,
      @NonNull SwitchCompat freeTrialSwitch, @NonNull TextView unlimtedDirectionsText,
      @NonNull LinearLayout weeklyBillCard, @NonNull ImageView weeklyCheckCircle,
      @NonNull TextView weeklyPriceText, @NonNull TextView yearlyPriceText) {
    this.rootView = rootView;
    this.annualBillCard = annualBillCard;
    this.annualCheckCircle = annualCheckCircle;
    this.anonPic = anonPic;
    this.cancelAnytime = cancelAnytime;
    this.cardActionButton = cardActionButton;
    this.closeX = closeX;
    this.dividerLineUpgrade = dividerLineUpgrade;
    this.enableTrialHolder = enableTrialHolder;
    this.freeTrialSwitch = freeTrialSwitch;
    this.unlimtedDirectionsText = unlimtedDirectionsText;
    this.weeklyBillCard = weeklyBillCard;
    this.weeklyCheckCircle = weeklyCheckCircle;
    this.weeklyPriceText = weeklyPriceText;
    this.yearlyPriceText = yearlyPriceText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUpgradePopupOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUpgradePopupOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the overlay root rather than the parent.
    // The optional addView below keeps that return value the same whether or not the root is
    // attached. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.view_upgrade_popup_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUpgradePopupOverlayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      // The lookup order decides which ID is reported when several are missing. For example, if
      // both annual_bill_card and close_x are absent, the error names annual_bill_card because it
      // is checked first.
      id = R.id.annual_bill_card;
      LinearLayout annualBillCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (annualBillCard == null) {
        break missingId;
      }

      id = R.id.annual_check_circle;
      ImageView annualCheckCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (annualCheckCircle == null) {
        break missingId;
      }

      id = R.id.anon_pic;
      ImageView anonPic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (anonPic == null) {
        break missingId;
      }

      id = R.id.cancel_anytime;
      TextView cancelAnytime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelAnytime == null) {
        break missingId;
      }

      id = R.id.card_action_button;
      CardView cardActionButton = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardActionButton == null) {
        break missingId;
      }

      id = R.id.close_x;
      ImageView closeX = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeX == null) {
        break missingId;
      }

      id = R.id.divider_line_upgrade;
      // No cast here, matching the plain View field.
      View dividerLineUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (dividerLineUpgrade == null) {
        break missingId;
      }

      id = R.id.enable_trial_holder;
      TextView enableTrialHolder = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (enableTrialHolder == null) {
        break missingId;
      }

      id = R.id.free_trial_switch;
      SwitchCompat freeTrialSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (freeTrialSwitch == null) {
        break missingId;
      }

      id = R.id.unlimted_directions_text;
      TextView unlimtedDirectionsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (unlimtedDirectionsText == null) {
        break missingId;
      }

      id = R.id.weekly_bill_card;
      LinearLayout weeklyBillCard = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (weeklyBillCard == null) {
        break missingId;
      }

      id = R.id.weekly_check_circle;
      ImageView weeklyCheckCircle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (weeklyCheckCircle == null) {
        break missingId;
      }

      id = R.id.weekly_price_text;
      TextView weeklyPriceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (weeklyPriceText == null) {
        break missingId;
      }

      id = R.id.yearly_price_text;
      TextView yearlyPriceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (yearlyPriceText == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout assumes the layout's top element is one. A different
      // root type throws ClassCastException even when all fourteen children were found.
      return new ViewUpgradePopupOverlayBinding((ConstraintLayout) rootView, annualBillCard,
          annualCheckCircle, anonPic, cancelAnytime, cardActionButton, closeX, dividerLineUpgrade,
          enableTrialHolder, freeTrialSwitch, unlimtedDirectionsText, weeklyBillCard,
          weeklyCheckCircle, weeklyPriceText, yearlyPriceText);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for the message.
    // For example, a missing close_x is reported by a name ending in id/close_x.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
