/*
 * Gives typed access to the airport delay layout's three text views: average, provider and reason.
 * inflate attaches the layout's views directly into a required parent and binds against that
 * parent, so the binding's root is the caller's container. bind alone can wrap any view that holds
 * those three children. A missing child stops binding at once with an exception naming that
 * child's resource.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewAirportDelayBinding {
  private final View rootView;

  public final AceTextView average;

  public final AceTextView provider;

  public final AceTextView reason;

  private ViewAirportDelayBinding(View rootView, AceTextView average, AceTextView provider,
      AceTextView reason) {
    this.rootView = rootView;
    this.average = average;
    this.provider = provider;
    this.reason = reason;
  }

  public View getRoot() {
    return rootView;
  }

  public static ViewAirportDelayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Null is rejected up front because the parent also serves as the root passed to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.view_airport_delay, parent);
    return bind(parent);
  }

  public static ViewAirportDelayBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.average;
      AceTextView average = ViewBindings.findChildViewById(rootView, id);
      if (average == null) {
        break missingId;
      }

      id = R.id.provider;
      AceTextView provider = ViewBindings.findChildViewById(rootView, id);
      if (provider == null) {
        break missingId;
      }

      id = R.id.reason;
      AceTextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new ViewAirportDelayBinding(rootView, average, provider, reason);
    }
    // id still holds the ID of the lookup that failed; with average and provider present but
    // reason absent, the message names the reason entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
