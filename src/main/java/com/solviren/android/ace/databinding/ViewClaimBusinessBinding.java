/*
 * Binds the claim-business layout's description text, verified text and claim button into one
 * object. inflate requires a parent, adds the layout's views into it and binds from that parent,
 * so getRoot returns the container. bind on its own accepts any view that already has the three
 * children beneath it. Lookups run in a fixed order and stop at the first absent view, which is
 * reported by resource name through a NullPointerException.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewClaimBusinessBinding {
  private final View rootView;

  public final AceTextView claimBusinessText;

  public final AceTextView claimBusinessVerified;

  public final AceRoundedButton claimButton;

  private ViewClaimBusinessBinding(View rootView, AceTextView claimBusinessText,
      AceTextView claimBusinessVerified, AceRoundedButton claimButton) {
    this.rootView = rootView;
    this.claimBusinessText = claimBusinessText;
    this.claimBusinessVerified = claimBusinessVerified;
    this.claimButton = claimButton;
  }

  public View getRoot() {
    return rootView;
  }

  public static ViewClaimBusinessBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Needed because the inflated views go straight into parent, and parent then serves as the
    // lookup root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.view_claim_business, parent);
    return bind(parent);
  }

  public static ViewClaimBusinessBinding bind(View rootView) {
    int id;
    // A break leaves this block before the constructor runs, so a binding never holds a null
    // field.
    missingId: {
      id = R.id.claim_business_text;
      AceTextView claimBusinessText = ViewBindings.findChildViewById(rootView, id);
      if (claimBusinessText == null) {
        break missingId;
      }

      id = R.id.claim_business_verified;
      AceTextView claimBusinessVerified = ViewBindings.findChildViewById(rootView, id);
      if (claimBusinessVerified == null) {
        break missingId;
      }

      id = R.id.claim_button;
      AceRoundedButton claimButton = ViewBindings.findChildViewById(rootView, id);
      if (claimButton == null) {
        break missingId;
      }

      return new ViewClaimBusinessBinding(rootView, claimBusinessText, claimBusinessVerified,
          claimButton);
    }
    // Converts the numeric ID left by the failed lookup into a readable resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
