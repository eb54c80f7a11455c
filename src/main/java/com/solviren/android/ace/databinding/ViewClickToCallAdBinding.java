/*
 * Wraps the click-to-call ad layout and exposes the root LinearLayout, a call button and a title
 * text. inflate builds the layout without attaching it, adds it to parent only when asked, and
 * binds the new root. bind first takes the root as the enclosing ad layout. It then looks up the
 * call button and the title in that order and throws with the first missing ID's resource name.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewClickToCallAdBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, so changes made through either field affect the same
   * view.
   */
  public final LinearLayout adEnclosingLayout;

  public final AceRoundedButton callButton;

  public final AceTextView title;

  private ViewClickToCallAdBinding(LinearLayout rootView, LinearLayout adEnclosingLayout,
      AceRoundedButton callButton, AceTextView title) {
    this.rootView = rootView;
    this.adEnclosingLayout = adEnclosingLayout;
    this.callButton = callButton;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ViewClickToCallAdBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ViewClickToCallAdBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_click_to_call_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewClickToCallAdBinding bind(View rootView) {
    // The root layout itself is the ad's enclosing layout
    LinearLayout adEnclosingLayout = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.call_button;
      AceRoundedButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.title;
      AceTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is cast a second time here, so both constructor arguments end up as the same
      // LinearLayout.
      return new ViewClickToCallAdBinding((LinearLayout) rootView, adEnclosingLayout, callButton,
          title);
    }
    // Reached only by a break, so id is either R.id.call_button or R.id.title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
