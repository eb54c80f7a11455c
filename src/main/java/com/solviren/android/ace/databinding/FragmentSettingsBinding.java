/*
 * Binds the settings screen layout, whose root is a LinearLayout, to typed references for sixteen
 * rows, each wrapped in either a checkbox-row binding or a list-item-row binding. The two inflate
 * methods build the view tree and then pass it to bind, which can also be called on a tree
 * inflated elsewhere. bind looks up each row by id in a fixed order and wraps it. The binding is
 * built only after every lookup has succeeded, and the first missing id ends the search with an
 * exception naming that resource.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;

/**
 * Immutable holder: every field is final and set once by the private constructor, so instances
 * come only from bind or from the inflate methods that call it.
 */
public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; it holds the same object as fragmentSettings.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root view again under a second name, because bind casts rootView itself instead of
   * searching for a child with this id.
   */
  @NonNull
  public final LinearLayout fragmentSettings;

  /**
   * Eight rows are typed SettingsRowCheckboxBinding and eight SettingsRowListItemBinding. Changing
   * a row's type here also needs the matching change in bind, which chooses the row binding class
   * per id.
   */
  @NonNull
  public final SettingsRowCheckboxBinding settingsAlwaysShowSpeed;

  @NonNull
  public final SettingsRowCheckboxBinding settingsAnalytics;

  @NonNull
  public final SettingsRowListItemBinding settingsAudio;

  @NonNull
  public final SettingsRowListItemBinding settingsClearSavedData;

  @NonNull
  public final SettingsRowCheckboxBinding settingsCrashReporting;

  @NonNull
  public final SettingsRowListItemBinding settingsDistanceUnits;

  @NonNull
  public final SettingsRowCheckboxBinding settingsHandsfree;

  @NonNull
  public final SettingsRowListItemBinding settingsHomeAddress;

  @NonNull
  public final SettingsRowListItemBinding settingsIconAndTheme;

  @NonNull
  public final SettingsRowListItemBinding settingsManageSubscription;

  @NonNull
  public final SettingsRowListItemBinding settingsNightMode;

  @NonNull
  public final SettingsRowCheckboxBinding settingsPerspective;

  @NonNull
  public final SettingsRowCheckboxBinding settingsShowPoisOnMap;

  @NonNull
  public final SettingsRowCheckboxBinding settingsShowSpeed;

  @NonNull
  public final SettingsRowCheckboxBinding settingsTrafficBasedRoutes;

  @NonNull
  public final SettingsRowListItemBinding settingsWorkAddress;

  /**
   * Private so that only bind can build an instance, after every child has been found; the
   * arguments map one-to-one onto the fields, in field order.
   */
  private FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout fragmentSettings,
      @NonNull SettingsRowCheckboxBinding settingsAlwaysShowSpeed,
      @NonNull SettingsRowCheckboxBinding settingsAnalytics,
      @NonNull SettingsRowListItemBinding settingsAudio,
      @NonNull SettingsRowListItemBinding settingsClearSavedData,
      @NonNull SettingsRowCheckboxBinding settingsCrashReporting,
      @NonNull SettingsRowListItemBinding settingsDistanceUnits,
      @NonNull SettingsRowCheckboxBinding settingsHandsfree,
      @NonNull SettingsRowListItemBinding settingsHomeAddress,
      @NonNull SettingsRowListItemBinding settingsIconAndTheme,
      @NonNull SettingsRowListItemBinding settingsManageSubscription,
      @NonNull SettingsRowListItemBinding settingsNightMode,
      @NonNull SettingsRowCheckboxBinding settingsPerspective,
      @NonNull SettingsRowCheckboxBinding settingsShowPoisOnMap,
      @NonNull SettingsRowCheckboxBinding settingsShowSpeed,
      @NonNull SettingsRowCheckboxBinding settingsTrafficBasedRoutes,
      @NonNull SettingsRowListItemBinding settingsWorkAddress) {
    this.rootView = rootView;
    this.fragmentSettings = fragmentSettings;
    this.settingsAlwaysShowSpeed = settingsAlwaysShowSpeed;
    this.settingsAnalytics = settingsAnalytics;
    this.settingsAudio = settingsAudio;
    this.settingsClearSavedData = settingsClearSavedData;
    this.settingsCrashReporting = settingsCrashReporting;
    this.settingsDistanceUnits = settingsDistanceUnits;
    this.settingsHandsfree = settingsHandsfree;
    this.settingsHomeAddress = settingsHomeAddress;
    this.settingsIconAndTheme = settingsIconAndTheme;
    this.settingsManageSubscription = settingsManageSubscription;
    this.settingsNightMode = settingsNightMode;
    this.settingsPerspective = settingsPerspective;
    this.settingsShowPoisOnMap = settingsShowPoisOnMap;
    this.settingsShowSpeed = settingsShowSpeed;
    this.settingsTrafficBasedRoutes = settingsTrafficBasedRoutes;
    this.settingsWorkAddress = settingsWorkAddress;
  }

  /**
   * The covariant LinearLayout return type spares callers a cast when they need the root as a
   * LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root gets no layout parameters from a container, and
   * the caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called on it
   * directly.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for the
    // parent's type while leaving attachment to the branch below; the returned view is the
    // layout's own root, not parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so when attachToParent is true the tree is already inside
    // parent by the time any failed lookup makes bind throw.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches the settings layout. The root must be a LinearLayout,
   * otherwise the cast below throws ClassCastException before any id is checked.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    LinearLayout fragmentSettings = (LinearLayout) rootView;
    int id;
    // Labeled block: each failed lookup breaks out with id still holding the id that was searched
    // for, so the code after the block can report exactly which view was missing.
    missingId: {
      id = R.id.settings_always_show_speed;
      // findChildViewById searches below rootView, and a null result means no view with this id
      // was found there.
      View settingsAlwaysShowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (settingsAlwaysShowSpeed == null) {
        break missingId;
      }
      // Hands the found row view to SettingsRowCheckboxBinding.bind to get the typed row wrapper
      // that ends up in the field.
      SettingsRowCheckboxBinding binding_settingsAlwaysShowSpeed = SettingsRowCheckboxBinding.bind(settingsAlwaysShowSpeed);

      id = R.id.settings_analytics;
      View settingsAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (settingsAnalytics == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsAnalytics = SettingsRowCheckboxBinding.bind(settingsAnalytics);

      // Example: if settings_audio is absent, the two row bindings already made are dropped, id
      // equals R.id.settings_audio at the break, and the exception message ends with that id's
      // resource name.
      id = R.id.settings_audio;
      View settingsAudio = ViewBindings.findChildViewById(rootView, id);
      if (settingsAudio == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsAudio = SettingsRowListItemBinding.bind(settingsAudio);

      id = R.id.settings_clear_saved_data;
      View settingsClearSavedData = ViewBindings.findChildViewById(rootView, id);
      if (settingsClearSavedData == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsClearSavedData = SettingsRowListItemBinding.bind(settingsClearSavedData);

      id = R.id.settings_crash_reporting;
      View settingsCrashReporting = ViewBindings.findChildViewById(rootView, id);
      if (settingsCrashReporting == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsCrashReporting = SettingsRowCheckboxBinding.bind(settingsCrashReporting);

      id = R.id.settings_distance_units;
      View settingsDistanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (settingsDistanceUnits == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsDistanceUnits = SettingsRowListItemBinding.bind(settingsDistanceUnits);

      id = R.id.settings_handsfree;
      View settingsHandsfree = ViewBindings.findChildViewById(rootView, id);
      if (settingsHandsfree == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsHandsfree = SettingsRowCheckboxBinding.bind(settingsHandsfree);

      id = R.id.settings_home_address;
      View settingsHomeAddress = ViewBindings.findChildViewById(rootView, id);
      if (settingsHomeAddress == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsHomeAddress = SettingsRowListItemBinding.bind(settingsHomeAddress);

      id = R.id.settings_icon_and_theme;
      View settingsIconAndTheme = ViewBindings.findChildViewById(rootView, id);
      if (settingsIconAndTheme == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsIconAndTheme = SettingsRowListItemBinding.bind(settingsIconAndTheme);

      id = R.id.settings_manage_subscription;
      View settingsManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (settingsManageSubscription == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsManageSubscription = SettingsRowListItemBinding.bind(settingsManageSubscription);

      id = R.id.settings_night_mode;
      View settingsNightMode = ViewBindings.findChildViewById(rootView, id);
      if (settingsNightMode == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsNightMode = SettingsRowListItemBinding.bind(settingsNightMode);

      id = R.id.settings_perspective;
      View settingsPerspective = ViewBindings.findChildViewById(rootView, id);
      if (settingsPerspective == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsPerspective = SettingsRowCheckboxBinding.bind(settingsPerspective);

      id = R.id.settings_show_pois_on_map;
      View settingsShowPoisOnMap = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowPoisOnMap == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsShowPoisOnMap = SettingsRowCheckboxBinding.bind(settingsShowPoisOnMap);

      id = R.id.settings_show_speed;
      View settingsShowSpeed = ViewBindings.findChildViewById(rootView, id);
      if (settingsShowSpeed == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsShowSpeed = SettingsRowCheckboxBinding.bind(settingsShowSpeed);

      id = R.id.settings_traffic_based_routes;
      View settingsTrafficBasedRoutes = ViewBindings.findChildViewById(rootView, id);
      if (settingsTrafficBasedRoutes == null) {
        break missingId;
      }
      SettingsRowCheckboxBinding binding_settingsTrafficBasedRoutes = SettingsRowCheckboxBinding.bind(settingsTrafficBasedRoutes);

      id = R.id.settings_work_address;
      View settingsWorkAddress = ViewBindings.findChildViewById(rootView, id);
      if (settingsWorkAddress == null) {
        break missingId;
      }
      SettingsRowListItemBinding binding_settingsWorkAddress = SettingsRowListItemBinding.bind(settingsWorkAddress);

      // Reached only when all sixteen lookups have succeeded. rootView is cast again for the root
      // field, so getRoot and fragmentSettings return the same view.
      return new FragmentSettingsBinding((LinearLayout) rootView, fragmentSettings,
          binding_settingsAlwaysShowSpeed, binding_settingsAnalytics, binding_settingsAudio,
          binding_settingsClearSavedData, binding_settingsCrashReporting,
          binding_settingsDistanceUnits, binding_settingsHandsfree, binding_settingsHomeAddress,
          binding_settingsIconAndTheme, binding_settingsManageSubscription, binding_settingsNightMode,
          binding_settingsPerspective, binding_settingsShowPoisOnMap, binding_settingsShowSpeed,
          binding_settingsTrafficBasedRoutes, binding_settingsWorkAddress);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it runs only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, matching the null lookup that caused it, so callers catching
    // by type must catch that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
