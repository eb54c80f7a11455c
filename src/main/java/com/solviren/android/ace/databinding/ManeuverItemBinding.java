/*
 * Binds the maneuver item layout, a LinearLayout root with nine required children (symbol buttons,
 * text views and two containers), to typed fields. inflate builds the tree and calls bind. bind
 * looks the children up in a fixed order and reports the first one missing by its resource name.
 * The holder's fields are final and set once, so callers read views through it and never look them
 * up again.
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
import com.solviren.android.ace.ui.button.AceSymbolButton;
import com.solviren.android.ace.ui.text.AceAutoScaleTextView;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * Built only by bind, which guarantees every field is non-null and of its declared type.
 */
public final class ManeuverItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceSymbolButton backButton;

  @NonNull
  public final AceAutoScaleTextView continueText;

  @NonNull
  public final AceTextView exitText;

  @NonNull
  public final AceSymbolButton forwardButton;

  @NonNull
  public final LinearLayout leftSide;

  @NonNull
  public final AceTextView maneuverSymbol;

  @NonNull
  public final AceAutoScaleTextView primaryText;

  @NonNull
  public final RelativeLayout rightSide;

  @NonNull
  public final AceAutoScaleTextView untilText;

  private ManeuverItemBinding(@NonNull LinearLayout rootView, @NonNull AceSymbolButton backButton,
      @NonNull AceAutoScaleTextView continueText, @NonNull AceTextView exitText,
      @NonNull AceSymbolButton forwardButton, @NonNull LinearLayout leftSide,
      @NonNull AceTextView maneuverSymbol, @NonNull AceAutoScaleTextView primaryText,
      @NonNull RelativeLayout rightSide, @NonNull AceAutoScaleTextView untilText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueText = continueText;
    this.exitText = exitText;
    this.forwardButton = forwardButton;
    this.leftSide = leftSide;
    this.maneuverSymbol = maneuverSymbol;
    this.primaryText = primaryText;
    this.rightSide = rightSide;
    this.untilText = untilText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManeuverItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManeuverItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is done by hand below so that the
    // returned root is this item's LinearLayout.
    View root = inflater.inflate(R.layout.maneuver_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If attachToParent is true and parent is null, addView throws before binding begins.
    return bind(root);
  }

  /**
   * Fails on the first absent child in lookup order. Example: with exit_text missing, back_button
   * and continue_text resolve, id becomes R.id.exit_text, and the thrown message names that id. A
   * found view of the wrong type throws ClassCastException at its assignment.
   */
  @NonNull
  public static ManeuverItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      AceSymbolButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.continue_text;
      AceAutoScaleTextView continueText = ViewBindings.findChildViewById(rootView, id);
      if (continueText == null) {
        break missingId;
      }

      id = R.id.exit_text;
      AceTextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.forward_button;
      AceSymbolButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.left_side;
      LinearLayout leftSide = ViewBindings.findChildViewById(rootView, id);
      if (leftSide == null) {
        break missingId;
      }

      id = R.id.maneuver_symbol;
      AceTextView maneuverSymbol = ViewBindings.findChildViewById(rootView, id);
      if (maneuverSymbol == null) {
        break missingId;
      }

      // The primary_text id is also used in the menu row layout, but the search is limited to this
      // item's tree, so the two do not interfere.
      id = R.id.primary_text;
      AceAutoScaleTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = R.id.right_side;
      RelativeLayout rightSide = ViewBindings.findChildViewById(rootView, id);
      if (rightSide == null) {
        break missingId;
      }

      id = R.id.until_text;
      AceAutoScaleTextView untilText = ViewBindings.findChildViewById(rootView, id);
      if (untilText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root has another
      // type, even after all lookups pass.
      return new ManeuverItemBinding((LinearLayout) rootView, backButton, continueText, exitText,
          forwardButton, leftSide, maneuverSymbol, primaryText, rightSide, untilText);
    }
    // id still holds the failed lookup's id here, because the break skips every later assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
