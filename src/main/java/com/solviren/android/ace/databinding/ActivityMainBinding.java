/*
 * Binds the main screen: a CoordinatorLayout root holding an ad WebView and two included layouts,
 * each wrapped in its own nested binding. bind finds each view in turn, passes the included ones
 * to ContentFrameBinding.bind and SplashViewBinding.bind, and returns the WebView with both nested
 * bindings, or throws naming the first missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class ActivityMainBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WebView adWebview;

  /**
   * Holds a nested binding rather than a view; the included layout's views are reached through its
   * fields.
   */
  @NonNull
  public final ContentFrameBinding mainContent;

  @NonNull
  public final SplashViewBinding splashScreen;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull WebView adWebview,
      @NonNull ContentFrameBinding mainContent, @NonNull SplashViewBinding splashScreen) {
    this.rootView = rootView;
    this.adWebview = adWebview;
    this.mainContent = mainContent;
    this.splashScreen = splashScreen;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ad_webview;
      WebView adWebview = ViewBindings.findChildViewById(rootView, id);
      if (adWebview == null) {
        break missingId;
      }

      id = R.id.main_content;
      // Found as a plain View and handed to the nested binding's bind, which does its own lookups;
      // a failure there surfaces before splash_screen is checked.
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      ContentFrameBinding binding_mainContent = ContentFrameBinding.bind(mainContent);

      id = R.id.splash_screen;
      View splashScreen = ViewBindings.findChildViewById(rootView, id);
      if (splashScreen == null) {
        break missingId;
      }
      SplashViewBinding binding_splashScreen = SplashViewBinding.bind(splashScreen);

      return new ActivityMainBinding((CoordinatorLayout) rootView, adWebview, binding_mainContent,
          binding_splashScreen);
    }
    // id holds the last id set, so a missing splash_screen gives a message ending in
    // id/splash_screen; exceptions from the nested bind calls never reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
