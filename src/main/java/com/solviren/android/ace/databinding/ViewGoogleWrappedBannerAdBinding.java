/*
 * Gives typed access to the view_google_wrapped_banner_ad layout: a callout text, a placeholder
 * text and two frame layouts under a LinearLayout root. inflate builds the view tree and hands its
 * root to bind. bind finds the four children by id in order and returns a binding only when all of
 * them exist. Otherwise it throws a NullPointerException naming the first id it could not find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewGoogleWrappedBannerAdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView adCallout;

  @NonNull
  public final FrameLayout adEnclosingLayout;

  @NonNull
  public final AceTextView adPlaceholderText;

  @NonNull
  public final FrameLayout adViewContainer;

  private ViewGoogleWrappedBannerAdBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView adCallout, @NonNull FrameLayout adEnclosingLayout,
      @NonNull AceTextView adPlaceholderText, @NonNull FrameLayout adViewContainer) {
    this.rootView = rootView;
    this.adCallout = adCallout;
    this.adEnclosingLayout = adEnclosingLayout;
    this.adPlaceholderText = adPlaceholderText;
    this.adViewContainer = adViewContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoogleWrappedBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoogleWrappedBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the layout's root rather than the parent.
    // The parent is still passed for layout params, and with attachToParent true it must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.view_google_wrapped_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoogleWrappedBannerAdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in the order callout, enclosing layout, placeholder, container. If the first two
    // are found but ad_placeholder_text is not, the break leaves id holding
    // R.id.ad_placeholder_text and the container is never looked up.
    missingId: {
      id = R.id.ad_callout;
      AceTextView adCallout = ViewBindings.findChildViewById(rootView, id);
      if (adCallout == null) {
        break missingId;
      }

      id = R.id.ad_enclosing_layout;
      FrameLayout adEnclosingLayout = ViewBindings.findChildViewById(rootView, id);
      if (adEnclosingLayout == null) {
        break missingId;
      }

      id = R.id.ad_placeholder_text;
      AceTextView adPlaceholderText = ViewBindings.findChildViewById(rootView, id);
      if (adPlaceholderText == null) {
        break missingId;
      }

      id = R.id.ad_view_container;
      FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (adViewContainer == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have passed.
      return new ViewGoogleWrappedBannerAdBinding((LinearLayout) rootView, adCallout,
          adEnclosingLayout, adPlaceholderText, adViewContainer);
    }
    // getResourceName turns the numeric id into its qualified name for the message; an id with no
    // resource name makes this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
