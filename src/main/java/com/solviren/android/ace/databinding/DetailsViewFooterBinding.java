/*
 * Gives typed access to the details_view_footer layout, a LinearLayout root with three required
 * children. inflate creates the tree and passes it to bind. bind finds each child by ID and either
 * returns the binding or throws, naming the first missing ID.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class DetailsViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView detailsAttribution;

  @NonNull
  public final RelativeLayout viewClaimBusiness;

  @NonNull
  public final RelativeLayout viewFeedbackForm;

  /**
   * Private, so a binding exists only after bind has found all three children.
   */
  private DetailsViewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView detailsAttribution, @NonNull RelativeLayout viewClaimBusiness,
      @NonNull RelativeLayout viewFeedbackForm) {
    this.rootView = rootView;
    this.detailsAttribution = detailsAttribution;
    this.viewClaimBusiness = viewClaimBusiness;
    this.viewFeedbackForm = viewFeedbackForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailsViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching, when requested, is the addView call
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.details_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsViewFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order attribution, claim-business, feedback-form; if all three are missing,
      // only details_attribution is named.
      id = R.id.details_attribution;
      AceTextView detailsAttribution = ViewBindings.findChildViewById(rootView, id);
      if (detailsAttribution == null) {
        break missingId;
      }

      id = R.id.view_claim_business;
      RelativeLayout viewClaimBusiness = ViewBindings.findChildViewById(rootView, id);
      if (viewClaimBusiness == null) {
        break missingId;
      }

      id = R.id.view_feedback_form;
      RelativeLayout viewFeedbackForm = ViewBindings.findChildViewById(rootView, id);
      if (viewFeedbackForm == null) {
        break missingId;
      }

      // The cast to LinearLayout comes last, so a root of another class throws ClassCastException
      // only after all three lookups succeed.
      return new DetailsViewFooterBinding((LinearLayout) rootView, detailsAttribution,
          viewClaimBusiness, viewFeedbackForm);
    }
    // id still holds the ID of the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
