/*
 * Holds typed references to the toolbar layout's title container, back and close buttons, icon,
 * subtitle text and title text, so callers need no ID lookups of their own. inflate adds the
 * layout's views under a required parent, then passes that parent to bind, so the parent becomes
 * the root. bind can also be called directly on a view that already contains those children. It
 * resolves each ID in a fixed order and, at the first one not found, throws with that ID's
 * resource name instead of returning a partly filled binding.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ToolbarBinding {
  /**
   * Whatever view bind received; after inflate this is the caller's parent, not a view created
   * from the layout.
   */
  private final View rootView;

  public final LinearLayout titleLayout;

  public final AceTextView toolbarBackButton;

  public final AceTextView toolbarCloseButton;

  public final AceTextView toolbarIcon;

  public final AceTextView toolbarSubtitleText;

  public final AceTextView toolbarTitleText;

  private ToolbarBinding(View rootView, LinearLayout titleLayout, AceTextView toolbarBackButton,
      AceTextView toolbarCloseButton, AceTextView toolbarIcon, AceTextView toolbarSubtitleText,
      AceTextView toolbarTitleText) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.toolbarBackButton = toolbarBackButton;
    this.toolbarCloseButton = toolbarCloseButton;
    this.toolbarIcon = toolbarIcon;
    this.toolbarSubtitleText = toolbarSubtitleText;
    this.toolbarTitleText = toolbarTitleText;
  }

  public View getRoot() {
    return rootView;
  }

  public static ToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // The parent must exist because the layout's views are attached straight into it and the
    // parent itself serves as the root; a null parent fails here with the message parent rather
    // than later inside inflate.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
      inflater.inflate(R.layout.toolbar, parent);
    return bind(parent);
  }

  public static ToolbarBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, and id still holds
    // the ID being looked up at that moment.
    missingId: {
      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_back_button;
      AceTextView toolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackButton == null) {
        break missingId;
      }

      id = R.id.toolbar_close_button;
      AceTextView toolbarCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCloseButton == null) {
        break missingId;
      }

      id = R.id.toolbar_icon;
      AceTextView toolbarIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_subtitle_text;
      AceTextView toolbarSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSubtitleText == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text;
      AceTextView toolbarTitleText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      return new ToolbarBinding(rootView, titleLayout, toolbarBackButton, toolbarCloseButton,
          toolbarIcon, toolbarSubtitleText, toolbarTitleText);
    }
    // Turns the failing ID into its full resource name for the message; for example, if
    // toolbar_icon is absent, the three lookups before it succeeded, id equals R.id.toolbar_icon,
    // and the exception names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
