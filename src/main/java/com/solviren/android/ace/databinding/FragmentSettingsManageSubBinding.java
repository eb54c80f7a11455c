/*
 * Binds the manage-subscription settings layout to its three TextViews and one CardView. inflate
 * builds the tree, detached or attached, and always ends in bind. bind finds the four views in a
 * fixed order and builds the binding only when all are present; otherwise it throws, naming the
 * first missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

/**
 * Every field is final and set by the private constructor from views bind has already found.
 */
public final class FragmentSettingsManageSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView daysLeft;

  @NonNull
  public final TextView manageSubscriptionText;

  @NonNull
  public final CardView subscriptionCard;

  @NonNull
  public final TextView subscriptionPlanText;

  private FragmentSettingsManageSubBinding(@NonNull LinearLayout rootView,
      @NonNull TextView daysLeft, @NonNull TextView manageSubscriptionText,
      @NonNull CardView subscriptionCard, @NonNull TextView subscriptionPlanText) {
    this.rootView = rootView;
    this.daysLeft = daysLeft;
    this.manageSubscriptionText = manageSubscriptionText;
    this.subscriptionCard = subscriptionCard;
    this.subscriptionPlanText = subscriptionPlanText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsManageSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsManageSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_manage_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsManageSubBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that the failure path after it can read the last
    // id tried.
    int id;
    missingId: {
      // Lookups run in the order days_left, manage_subscription_text, subscription_card,
      // subscription_plan_text. For example, if both the card and the plan text are missing, only
      // subscription_card is reported, because the search stops at the first failure.
      id = R.id.days_left;
      TextView daysLeft = ViewBindings.findChildViewById(rootView, id);
      if (daysLeft == null) {
        break missingId;
      }

      id = R.id.manage_subscription_text;
      TextView manageSubscriptionText = ViewBindings.findChildViewById(rootView, id);
      if (manageSubscriptionText == null) {
        break missingId;
      }

      id = R.id.subscription_card;
      // findChildViewById is generic, so its result is assigned to CardView without a written
      // cast. A view of another type under this id would fail with ClassCastException at this
      // assignment, not with the missing-id exception.
      CardView subscriptionCard = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionCard == null) {
        break missingId;
      }

      id = R.id.subscription_plan_text;
      TextView subscriptionPlanText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPlanText == null) {
        break missingId;
      }

      // Reaching this point means all four children were found; only here is the root cast to
      // LinearLayout.
      return new FragmentSettingsManageSubBinding((LinearLayout) rootView, daysLeft,
          manageSubscriptionText, subscriptionCard, subscriptionPlanText);
    }
    // The numeric id is turned into its resource name so that the message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
