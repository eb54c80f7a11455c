/*
 * Gives typed access to the feedback form's rounded button and its text. inflate adds the layout's
 * views directly into a required parent and binds that parent, which makes it the root. bind can
 * wrap any view that already contains both children, and it stops with an exception naming the
 * first one it cannot find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.AceRoundedButton;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewFeedbackFormBinding {
  private final View rootView;

  public final AceRoundedButton feedbackButton;

  public final AceTextView feedbackText;

  private ViewFeedbackFormBinding(View rootView, AceRoundedButton feedbackButton,
      AceTextView feedbackText) {
    this.rootView = rootView;
    this.feedbackButton = feedbackButton;
    this.feedbackText = feedbackText;
  }

  public View getRoot() {
    return rootView;
  }

  public static ViewFeedbackFormBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent is mandatory because it receives the inflated views and becomes the binding's
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.view_feedback_form, parent);
    return bind(parent);
  }

  public static ViewFeedbackFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.feedback_button;
      AceRoundedButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.feedback_text;
      AceTextView feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      return new ViewFeedbackFormBinding(rootView, feedbackButton, feedbackText);
    }
    // If feedback_button exists but feedback_text does not, id was last set to R.id.feedback_text
    // and that resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
