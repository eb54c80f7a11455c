/*
 * Binds the view_text_toggle layout, a switch and a text view, to typed fields. inflate attaches
 * the layout's content to the caller's parent and binds that parent, so getRoot returns it.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class ViewTextToggleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchCompat aceToggleSwitch;

  @NonNull
  public final AceTextView text;

  private ViewTextToggleBinding(@NonNull View rootView, @NonNull SwitchCompat aceToggleSwitch,
      @NonNull AceTextView text) {
    this.rootView = rootView;
    this.aceToggleSwitch = aceToggleSwitch;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    // After inflate, this is the caller's parent, not a view created from the layout.
    return rootView;
  }

  @NonNull
  public static ViewTextToggleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects null explicitly because @NonNull is not checked at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so no separate attach step or flag is needed.
    inflater.inflate(R.layout.view_text_toggle, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTextToggleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // The switch is looked up before the text, so if both are missing only ace_toggle_switch is
    // named.
    missingId: {
      id = R.id.ace_toggle_switch;
      SwitchCompat aceToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (aceToggleSwitch == null) {
        break missingId;
      }

      id = R.id.text;
      AceTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // rootView is stored uncast, so any view type works as the root.
      return new ViewTextToggleBinding(rootView, aceToggleSwitch, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
