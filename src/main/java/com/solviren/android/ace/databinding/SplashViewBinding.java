/*
 * Wraps the splash_view layout, a FrameLayout root that holds a logo image, and exposes that image
 * as a typed field. inflate creates the layout and calls bind, which also accepts a view that is
 * already inflated. bind finds splash_logo by id or throws an exception naming that id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

public final class SplashViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splashLogo;

  private SplashViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not given container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and the separate addView call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.splash_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashViewBinding bind(@NonNull View rootView) {
    int id;
    // splash_logo is the only required child, so a break here always reports that id.
    missingId: {
      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new SplashViewBinding((FrameLayout) rootView, splashLogo);
    }
    // The numeric id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
