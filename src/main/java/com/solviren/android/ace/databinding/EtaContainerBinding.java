/*
 * Binds the eta container layout, a LinearLayout root, to five children: a RelativeLayout
 * container, two AceTextViews, an AceAutoScaleTextView and a RouteProgressBar. inflate creates the
 * tree, optionally attaches it, then hands off to bind. bind finds each child by id in order and
 * throws a NullPointerException naming the first one absent. The resulting object only holds the
 * references it found.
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
import com.solviren.android.ace.navigation.display.RouteProgressBar;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

public final class EtaContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout etaEtaDistanceTimeContainer;

  @NonNull
  public final AceTextView etaNavBackButton;

  @NonNull
  public final AceTextView etaNavCloseButton;

  @NonNull
  public final AceAutoScaleTextView etaText;

  @NonNull
  public final RouteProgressBar progressBar;

  private EtaContainerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout etaEtaDistanceTimeContainer,
      @NonNull AceTextView etaNavBackButton, @NonNull AceTextView etaNavCloseButton,
      @NonNull AceAutoScaleTextView etaText, @NonNull RouteProgressBar progressBar) {
    this.rootView = rootView;
    this.etaEtaDistanceTimeContainer = etaEtaDistanceTimeContainer;
    this.etaNavBackButton = etaNavBackButton;
    this.etaNavCloseButton = etaNavCloseButton;
    this.etaText = etaText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EtaContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EtaContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; attachment is done by the explicit addView, so
    // the LinearLayout root is what bind receives.
    View root = inflater.inflate(R.layout.eta_container, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EtaContainerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first failing lookup decides the message. If eta_text is absent, id ends at
      // R.id.eta_text, and progressBar is never looked up.
      id = R.id.eta_eta_distance_time_container;
      RelativeLayout etaEtaDistanceTimeContainer = ViewBindings.findChildViewById(rootView, id);
      if (etaEtaDistanceTimeContainer == null) {
        break missingId;
      }

      // These two ids include camelCase parts and must be spelled exactly the same way in the
      // layout for the lookup to find them.
      id = R.id.eta_nav_backButton;
      AceTextView etaNavBackButton = ViewBindings.findChildViewById(rootView, id);
      if (etaNavBackButton == null) {
        break missingId;
      }

      id = R.id.eta_nav_closeButton;
      AceTextView etaNavCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (etaNavCloseButton == null) {
        break missingId;
      }

      id = R.id.eta_text;
      AceAutoScaleTextView etaText = ViewBindings.findChildViewById(rootView, id);
      if (etaText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RouteProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new EtaContainerBinding((LinearLayout) rootView, etaEtaDistanceTimeContainer,
          etaNavBackButton, etaNavCloseButton, etaText, progressBar);
    }
    // The resource name replaces the bare integer id, so the message identifies the missing view
    // by its entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
