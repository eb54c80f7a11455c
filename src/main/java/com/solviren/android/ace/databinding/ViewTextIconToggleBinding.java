/*
 * Binds the view_text_icon_toggle layout, a switch, two icons and a text view, to typed fields.
 * inflate adds the layout's views into the caller's parent and binds that parent, so getRoot
 * returns the caller's ViewGroup. All four children are required, and bind reports the first
 * missing one by its resource name.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewTextIconToggleBinding implements ViewBinding {
  /**
   * Holds the view given to bind; after inflate this is the caller's parent, and it is never cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat aceToggleSwitch;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final AceTextView text;

  private ViewTextIconToggleBinding(@NonNull View rootView,
      @NonNull SwitchCompat aceToggleSwitch, @NonNull ImageView iconFirst,
      @NonNull ImageView iconSecond, @NonNull AceTextView text) {
    this.rootView = rootView;
    this.aceToggleSwitch = aceToggleSwitch;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextIconToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here with the
    // parameter name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, which is why there is no
    // attachToParent option.
    inflater.inflate(R.layout.view_text_icon_toggle, parent);
    // Binding the parent means every view under it is searched, including ones it held before this
    // inflate.
    return bind(parent);
  }

  @NonNull
  public static ViewTextIconToggleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Order is switch, first icon, second icon, text. For example, a tree lacking both icons
    // reports only icon_first.
    missingId: {
      id = R.id.ace_toggle_switch;
      SwitchCompat aceToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aceToggleSwitch == null) {
        break missingId;
      }

      id = R.id.icon_first;
      ImageView iconFirst = ViewBindings.findChildViewById(rootView, id);
      if (iconFirst == null) {
        break missingId;
      }

      id = R.id.icon_second;
      ImageView iconSecond = ViewBindings.findChildViewById(rootView, id);
      if (iconSecond == null) {
        break missingId;
      }

      id = R.id.text;
      AceTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ViewTextIconToggleBinding(rootView, aceToggleSwitch, iconFirst, iconSecond, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
