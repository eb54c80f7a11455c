/*
 * Binds a feature override list row: a LinearLayout root with an AceTextView, a CheckBox and a
 * SwitchCompat. Callers either inflate a row, optionally attached to a parent, or bind an existing
 * one. bind locates the three children by id and builds the binding when all are present;
 * otherwise it throws naming the first missing id.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.ui.text.AceTextView;

public final class FeatureOverrideListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AceTextView featureName;

  @NonNull
  public final CheckBox featureOverrideEnabledCheckbox;

  @NonNull
  public final SwitchCompat featureOverrideToggle;

  private FeatureOverrideListItemBinding(@NonNull LinearLayout rootView,
      @NonNull AceTextView featureName, @NonNull CheckBox featureOverrideEnabledCheckbox,
      @NonNull SwitchCompat featureOverrideToggle) {
    this.rootView = rootView;
    this.featureName = featureName;
    this.featureOverrideEnabledCheckbox = featureOverrideEnabledCheckbox;
    this.featureOverrideToggle = featureOverrideToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureOverrideListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeatureOverrideListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the row itself is returned and bound; passing a parent with
    // attachToParent false gives the row that parent's layout params without adding it.
    View root = inflater.inflate(R.layout.feature_override_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureOverrideListItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for the error. With feature_name present and the checkbox missing, id
      // is R.id.feature_override_enabled_checkbox at the break, and the toggle is never looked up.
      id = R.id.feature_name;
      AceTextView featureName = ViewBindings.findChildViewById(rootView, id);
      if (featureName == null) {
        break missingId;
      }

      id = R.id.feature_override_enabled_checkbox;
      CheckBox featureOverrideEnabledCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (featureOverrideEnabledCheckbox == null) {
        break missingId;
      }

      id = R.id.feature_override_toggle;
      SwitchCompat featureOverrideToggle = ViewBindings.findChildViewById(rootView, id);
      if (featureOverrideToggle == null) {
        break missingId;
      }

      // Reached only when all three children were found; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FeatureOverrideListItemBinding((LinearLayout) rootView, featureName,
          featureOverrideEnabledCheckbox, featureOverrideToggle);
    }
    // Turns the id from the failed lookup into its resource name, so the exception text shows
    // which entry the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
