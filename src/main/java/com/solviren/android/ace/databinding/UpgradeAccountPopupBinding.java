/*
 * Wraps the upgrade popup layout, whose root is a ConstraintLayout, and exposes its clickable row,
 * close image, days-access text and card as typed fields. Both inflate overloads create the layout
 * without attaching it and then pass the new root to bind. bind looks up the four children in
 * order and builds the binding only if all are found. Callers choose attachment through
 * attachToParent, and getRoot returns the inflated ConstraintLayout itself.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class UpgradeAccountPopupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final LinearLayout clickableTextView;

  public final ImageView closeUpgradePopupBtn;

  public final TextView numDaysAccess;

  public final CardView upgradePopupCard;

  private UpgradeAccountPopupBinding(ConstraintLayout rootView, LinearLayout clickableTextView,
      ImageView closeUpgradePopupBtn, TextView numDaysAccess, CardView upgradePopupCard) {
    this.rootView = rootView;
    this.clickableTextView = clickableTextView;
    this.closeUpgradePopupBtn = closeUpgradePopupBtn;
    this.numDaysAccess = numDaysAccess;
    this.upgradePopupCard = upgradePopupCard;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static UpgradeAccountPopupBinding inflate(LayoutInflater inflater) {
    // Inflates with no container and never attaches, so the caller must add getRoot() to a view
    // tree itself.
    return inflate(inflater, null, false);
  }

  public static UpgradeAccountPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here and the view is added by hand afterwards, so the returned root
    // is the layout's own view rather than parent. Passing attachToParent as true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.upgrade_account_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UpgradeAccountPopupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.clickable_text_view;
      LinearLayout clickableTextView = ViewBindings.findChildViewById(rootView, id);
      if (clickableTextView == null) {
        break missingId;
      }

      id = R.id.close_upgrade_popup_btn;
      ImageView closeUpgradePopupBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeUpgradePopupBtn == null) {
        break missingId;
      }

      id = R.id.num_days_access;
      TextView numDaysAccess = ViewBindings.findChildViewById(rootView, id);
      if (numDaysAccess == null) {
        break missingId;
      }

      id = R.id.upgrade_popup_card;
      CardView upgradePopupCard = ViewBindings.findChildViewById(rootView, id);
      if (upgradePopupCard == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException even after all children were found.
      return new UpgradeAccountPopupBinding((ConstraintLayout) rootView, clickableTextView,
          closeUpgradePopupBtn, numDaysAccess, upgradePopupCard);
    }
    // Reached only through a break, so id names the first of the four IDs whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
