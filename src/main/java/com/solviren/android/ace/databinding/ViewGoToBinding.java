/*
 * Gives typed access to the views of the view_go_to layout: a list, two text views, an inner
 * linear layout and a nested divider binding. Both inflate overloads build the view tree and pass
 * its root to bind. bind finds each child by id in a fixed order, stops at the first one it cannot
 * find, and throws with that id's resource name. The private constructor sets every field once, so
 * a binding exists only when every lookup succeeded.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewGoToBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView gotoFavorites;

  @NonNull
  public final AceTextView instructions;

  /**
   * Holds the binding that DividerLargeMarginBinding.bind builds from the instructions_divider
   * view, not the raw view.
   */
  @NonNull
  public final DividerLargeMarginBinding instructionsDivider;

  @NonNull
  public final LinearLayout instructionsLayout;

  @NonNull
  public final AceTextView symbol;

  private ViewGoToBinding(@NonNull LinearLayout rootView, @NonNull ListView gotoFavorites,
      @NonNull AceTextView instructions, @NonNull DividerLargeMarginBinding instructionsDivider,
      @NonNull LinearLayout instructionsLayout, @NonNull AceTextView symbol) {
    this.rootView = rootView;
    this.gotoFavorites = gotoFavorites;
    this.instructions = instructions;
    this.instructionsDivider = instructionsDivider;
    this.instructionsLayout = instructionsLayout;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGoToBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGoToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned View the layout's own root, which bind
    // expects, while the parent still supplies layout params. Attaching happens separately, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_go_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGoToBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break jumps past the constructor to the error path with id still set to the lookup that
    // failed. For example, if goto_favorites is found but instructions is not, the message names
    // instructions.
    missingId: {
      id = R.id.goto_favorites;
      ListView gotoFavorites = ViewBindings.findChildViewById(rootView, id);
      if (gotoFavorites == null) {
        break missingId;
      }

      id = R.id.instructions;
      AceTextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.instructions_divider;
      View instructionsDivider = ViewBindings.findChildViewById(rootView, id);
      if (instructionsDivider == null) {
        break missingId;
      }
      DividerLargeMarginBinding binding_instructionsDivider = DividerLargeMarginBinding.bind(instructionsDivider);

      id = R.id.instructions_layout;
      LinearLayout instructionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (instructionsLayout == null) {
        break missingId;
      }

      id = R.id.symbol;
      AceTextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other type throws
      // ClassCastException even after every child was found.
      return new ViewGoToBinding((LinearLayout) rootView, gotoFavorites, instructions,
          binding_instructionsDivider, instructionsLayout, symbol);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
