/*
 * Wraps the accounts screen's FrameLayout root, which is also its only bound view, so no child
 * lookups happen; inflate builds the layout and bind casts the root.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solviren.android.ace.R;

public final class ActivityAccountsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout accountsFrame;

  private ActivityAccountsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout accountsFrame) {
    this.rootView = rootView;
    this.accountsFrame = accountsFrame;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null or the addView call below throws.
    View root = inflater.inflate(R.layout.activity_accounts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountsBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding of null fields, so a null root is rejected
    // here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // accountsFrame is the root itself; a root of any other type throws ClassCastException.
    FrameLayout accountsFrame = (FrameLayout) rootView;

    return new ActivityAccountsBinding((FrameLayout) rootView, accountsFrame);
  }
}
