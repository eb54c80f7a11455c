/*
 * Wraps the fragment_example_interstitial layout in typed references. inflate builds the view tree
 * and passes its root to bind, which checks for the confirm image and the dismiss text view and
 * stores them with the root. The root itself doubles as exampleInterstitialLayout, so that field
 * and getRoot return the same object.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.HeightPositionedTextView;

public final class FragmentExampleInterstitialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. The layout's root carries this id, so bind takes it from
   * the root instead of searching for it.
   */
  @NonNull
  public final RelativeLayout exampleInterstitialLayout;

  @NonNull
  public final ImageView interstitialConfirm;

  @NonNull
  public final HeightPositionedTextView interstitialDismiss;

  private FragmentExampleInterstitialBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout exampleInterstitialLayout, @NonNull ImageView interstitialConfirm,
      @NonNull HeightPositionedTextView interstitialDismiss) {
    this.rootView = rootView;
    this.exampleInterstitialLayout = exampleInterstitialLayout;
    this.interstitialConfirm = interstitialConfirm;
    this.interstitialDismiss = interstitialDismiss;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExampleInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExampleInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the root's layout params here; the explicit addView below does the
    // attaching.
    View root = inflater.inflate(R.layout.fragment_example_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExampleInterstitialBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // This view is taken straight from the root by a cast, so it cannot be missing and never
      // sets id. A root that is not a RelativeLayout throws ClassCastException here, before any
      // lookup.
      RelativeLayout exampleInterstitialLayout = (RelativeLayout) rootView;

      id = R.id.interstitial_confirm;
      ImageView interstitialConfirm = ViewBindings.findChildViewById(rootView, id);
      if (interstitialConfirm == null) {
        break missingId;
      }

      id = R.id.interstitial_dismiss;
      HeightPositionedTextView interstitialDismiss = ViewBindings.findChildViewById(rootView, id);
      if (interstitialDismiss == null) {
        break missingId;
      }

      return new FragmentExampleInterstitialBinding((RelativeLayout) rootView,
          exampleInterstitialLayout, interstitialConfirm, interstitialDismiss);
    }
    // id names the failed lookup. For example, a present confirm image but an absent dismiss view
    // leaves R.id.interstitial_dismiss, whose full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
