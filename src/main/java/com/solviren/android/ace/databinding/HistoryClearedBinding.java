/*
 * Binds the history-cleared layout, which exposes no views beyond its LinearLayout root. inflate
 * creates the view, optionally attaches it, and passes it to bind, which only checks for null and
 * casts.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.solviren.android.ace.R;

public final class HistoryClearedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HistoryClearedBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryClearedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it.
   */
  @NonNull
  public static HistoryClearedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.history_cleared, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With no id lookups, this method cannot fail on missing children; it fails only on null input
   * or on a root that is not a LinearLayout.
   */
  @NonNull
  public static HistoryClearedBinding bind(@NonNull View rootView) {
    // The explicit check is needed because casting null succeeds in Java; without it, a null root
    // would be stored silently instead of raising NullPointerException with the message
    // "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HistoryClearedBinding((LinearLayout) rootView);
  }
}
