/*
 * Wraps the fragment_ace_adtech_interstitial_ad layout in typed references. inflate builds the
 * view tree and hands its root to bind. bind finds the cancel button and the container below that
 * root and stores them, with the root, in fields that are fixed at construction.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.button.AceSymbolButton;

public final class FragmentAceAdtechInterstitialAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AceSymbolButton adCancelBtn;

  @NonNull
  public final RelativeLayout adContainer;

  private FragmentAceAdtechInterstitialAdBinding(@NonNull RelativeLayout rootView,
      @NonNull AceSymbolButton adCancelBtn, @NonNull RelativeLayout adContainer) {
    this.rootView = rootView;
    this.adCancelBtn = adCancelBtn;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAceAdtechInterstitialAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAceAdtechInterstitialAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can make layout params for the root. Attaching happens
    // in the separate addView, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.fragment_ace_adtech_interstitial_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAceAdtechInterstitialAdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      id = R.id.ad_cancel_btn;
      AceSymbolButton adCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (adCancelBtn == null) {
        break missingId;
      }

      id = R.id.ad_container;
      RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentAceAdtechInterstitialAdBinding((RelativeLayout) rootView, adCancelBtn,
          adContainer);
    }
    // This is reached only by a break, so id holds the lookup that failed. For example, with the
    // button present but no container, id is R.id.ad_container, and the message shows it by its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
