/*
 * Binds the utility belt's five buttons, one of them a badge variant for layers, for a layout
 * whose views are inflated straight into a container the caller supplies. inflate attaches the
 * layout's content to parent and then binds parent itself, so getRoot returns that container and
 * not a view this class created. bind finds every button by ID beneath the given root. It throws a
 * NullPointerException naming the first ID it could not find.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltButtonBadgeView;
import com.solviren.android.ace.ui.utilitybelt.UtilityBeltButtonView;

public final class ViewUtilityBeltBinding implements ViewBinding {
  /**
   * Typed as View rather than a specific layout class, because it is whatever container was passed
   * to inflate or bind.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final UtilityBeltButtonView utilityBeltAudioButton;

  @NonNull
  public final UtilityBeltButtonView utilityBeltClearButton;

  @NonNull
  public final UtilityBeltButtonView utilityBeltGoToButton;

  @NonNull
  public final UtilityBeltButtonBadgeView utilityBeltLayersButton;

  @NonNull
  public final UtilityBeltButtonView utilityBeltTrafficButton;

  private ViewUtilityBeltBinding(@NonNull View rootView,
      @NonNull UtilityBeltButtonView utilityBeltAudioButton,
      @NonNull UtilityBeltButtonView utilityBeltClearButton,
      @NonNull UtilityBeltButtonView utilityBeltGoToButton,
      @NonNull UtilityBeltButtonBadgeView utilityBeltLayersButton,
      @NonNull UtilityBeltButtonView utilityBeltTrafficButton) {
    this.rootView = rootView;
    this.utilityBeltAudioButton = utilityBeltAudioButton;
    this.utilityBeltClearButton = utilityBeltClearButton;
    this.utilityBeltGoToButton = utilityBeltGoToButton;
    this.utilityBeltLayersButton = utilityBeltLayersButton;
    this.utilityBeltTrafficButton = utilityBeltTrafficButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUtilityBeltBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check despite @NonNull, since the annotation is not enforced at runtime and the
    // layout has nowhere to go without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches to parent, so the layout's views end up inside parent and
    // no separate root is kept. That is why the buttons are then looked up from parent.
    inflater.inflate(R.layout.view_utility_belt, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewUtilityBeltBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one not found is reported by its ID.
    int id;
    missingId: {
      id = R.id.utility_belt_audio_button;
      UtilityBeltButtonView utilityBeltAudioButton = (UtilityBeltButtonView) ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltAudioButton == null) {
        break missingId;
      }

      id = R.id.utility_belt_clear_button;
      UtilityBeltButtonView utilityBeltClearButton = (UtilityBeltButtonView) ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltClearButton == null) {
        break missingId;
      }

      id = R.id.utility_belt_go_to_button;
      UtilityBeltButtonView utilityBeltGoToButton = (UtilityBeltButtonView) ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltGoToButton == null) {
        break missingId;
      }

      id = R.id.utility_belt_layers_button;
      UtilityBeltButtonBadgeView utilityBeltLayersButton = (UtilityBeltButtonBadgeView) ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltLayersButton == null) {
        break missingId;
      }

      id = R.id.utility_belt_traffic_button;
      UtilityBeltButtonView utilityBeltTrafficButton = (UtilityBeltButtonView) ViewBindings.findChildViewById(rootView, id);
      if (utilityBeltTrafficButton == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any View can serve as the root, as long as the five
      // buttons were found beneath it.
      return new ViewUtilityBeltBinding(rootView, utilityBeltAudioButton, utilityBeltClearButton,
          utilityBeltGoToButton, utilityBeltLayersButton, utilityBeltTrafficButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
