/*
 * Binds the main menu layout to typed fields. inflate builds the view tree and passes its root to
 * bind. bind looks up each required child by id, wraps each row view in that row's own binding
 * class, and builds one holder whose fields never change. The root must be a ScrollView, and every
 * listed id must resolve under it to a view of the declared type. Otherwise bind throws and no
 * holder is returned. Callers reach the tree only through the final fields and getRoot.
 */
package com.solviren.android.ace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviren.android.ace.R;
import com.solviren.android.ace.menu.AceLoginView;
import com.solviren.android.ace.ui.text.AceTextView;

/**
 * Instances come only from bind through the private constructor, so every field holds a view or
 * nested binding that bind has already checked.
 */
public final class MainMenuBinding implements ViewBinding {
  /**
   * The top of the bound tree, and the same object as menuScrollView, since bind fills both from
   * the one rootView argument.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat anonSwitch;

  /**
   * A nested binding, not a view: its getRoot() returns the row view, and its own fields give that
   * row's children.
   */
  @NonNull
  public final SubduedMenuRowItemBinding menuAboutLegalRow;

  /**
   * Each MenuRowItemBinding field wraps a row whose icon, primaryText and secondaryText children
   * were found when bind wrapped it.
   */
  @NonNull
  public final MenuRowItemBinding menuCrashTheAppButton;

  @NonNull
  public final LinearLayout menuDev;

  @NonNull
  public final AceTextView menuDeveloperHeader;

  @NonNull
  public final MenuRowItemBinding menuDisableEndpointChooser;

  @NonNull
  public final MenuRowItemBinding menuEnableEndpointChooser;

  @NonNull
  public final MenuRowItemBinding menuFeatureToggleOverrides;

  @NonNull
  public final MenuRowItemBinding menuFeedbackRow;

  @NonNull
  public final LinearLayout menuFrame;

  @NonNull
  public final LinearLayout menuFrameHeader;

  @NonNull
  public final MenuRowItemBinding menuGetDebugLogButton;

  @NonNull
  public final MenuRowItemBinding menuGetDirectionsRow;

  /**
   * Login and logout views are both required, so the layout must contain both at the same time for
   * bind to succeed.
   */
  @NonNull
  public final AceLoginView menuLoginButton;

  @NonNull
  public final AceLoginView menuLogoutButton;

  @NonNull
  public final MenuRowItemBinding menuMapRow;

  @NonNull
  public final MenuRowItemBinding menuRateRow;

  @NonNull
  public final MenuRowItemBinding menuReportErrorButton;

  /**
   * Filled by casting the root rather than by an id lookup, so it always equals getRoot().
   */
  @NonNull
  public final ScrollView menuScrollView;

  @NonNull
  public final MenuRowItemBinding menuSearchRow;

  @NonNull
  public final MenuRowItemBinding menuSettingsRow;

  @NonNull
  public final MenuRowItemBinding menuShareAppRow;

  @NonNull
  public final MenuRowItemBinding menuShareLocRow;

  @NonNull
  public final MenuRowItemBinding menuShowLocaleInfoButton;

  @NonNull
  public final MenuRowItemBinding menuShowMapDebugInfo;

  @NonNull
  public final MenuRowItemBinding menuSimulatePurchaseThemesButton;

  @NonNull
  public final MenuRowItemBinding menuStartStopDebugLoggingButton;

  @NonNull
  public final MenuRowItemBinding menuSupportRow;

  @NonNull
  public final ImageView menuTitle;

  @NonNull
  public final MenuRowItemBinding menuToggleManeuverMode;

  /**
   * Uses a different row binding class from the other rows, so this row's layout has to satisfy
   * that class's own bind checks.
   */
  @NonNull
  public final MenuSvgImgRowItemBinding menuUpgradeRow;

  @NonNull
  public final MenuRowItemBinding menuUrgentlyRow;

  /**
   * Called only from bind after every lookup has succeeded. The parameters follow field order, so
   * adding a view means changing this list and the call at the end of bind together.
   */
  private MainMenuBinding(@NonNull ScrollView rootView, @NonNull SwitchCompat anonSwitch,
      @NonNull SubduedMenuRowItemBinding menuAboutLegalRow,
      @NonNull MenuRowItemBinding menuCrashTheAppButton, @NonNull LinearLayout menuDev,
      @NonNull AceTextView menuDeveloperHeader,
      @NonNull MenuRowItemBinding menuDisableEndpointChooser,
      @NonNull MenuRowItemBinding menuEnableEndpointChooser,
      @NonNull MenuRowItemBinding menuFeatureToggleOverrides,
      @NonNull MenuRowItemBinding menuFeedbackRow, @NonNull LinearLayout menuFrame,
      @NonNull LinearLayout menuFrameHeader,
      @NonNull MenuRowItemBinding menuGetDebugLogButton,
      @NonNull MenuRowItemBinding menuGetDirectionsRow,
      @NonNull AceLoginView menuLoginButton, @NonNull AceLoginView menuLogoutButton,
      @NonNull MenuRowItemBinding menuMapRow, @NonNull MenuRowItemBinding menuRateRow,
      @NonNull MenuRowItemBinding menuReportErrorButton, @NonNull ScrollView menuScrollView,
      @NonNull MenuRowItemBinding menuSearchRow, @NonNull MenuRowItemBinding menuSettingsRow,
      @NonNull MenuRowItemBinding menuShareAppRow, @NonNull MenuRowItemBinding menuShareLocRow,
      @NonNull MenuRowItemBinding menuShowLocaleInfoButton,
      @NonNull MenuRowItemBinding menuShowMapDebugInfo,
      @NonNull MenuRowItemBinding menuSimulatePurchaseThemesButton,
      @NonNull MenuRowItemBinding menuStartStopDebugLoggingButton,
      @NonNull MenuRowItemBinding menuSupportRow, @NonNull ImageView menuTitle,
      @NonNull MenuRowItemBinding menuToggleManeuverMode,
      @NonNull MenuSvgImgRowItemBinding menuUpgradeRow,
      @NonNull MenuRowItemBinding menuUrgentlyRow) {
    // Stores references without checking them, because bind has already ruled out nulls.
    this.rootView = rootView;
    this.anonSwitch = anonSwitch;
    this.menuAboutLegalRow = menuAboutLegalRow;
    this.menuCrashTheAppButton = menuCrashTheAppButton;
    this.menuDev = menuDev;
    this.menuDeveloperHeader = menuDeveloperHeader;
    this.menuDisableEndpointChooser = menuDisableEndpointChooser;
    this.menuEnableEndpointChooser = menuEnableEndpointChooser;
    this.menuFeatureToggleOverrides = menuFeatureToggleOverrides;
    this.menuFeedbackRow = menuFeedbackRow;
    this.menuFrame = menuFrame;
    this.menuFrameHeader = menuFrameHeader;
    this.menuGetDebugLogButton = menuGetDebugLogButton;
    this.menuGetDirectionsRow = menuGetDirectionsRow;
    this.menuLoginButton = menuLoginButton;
    this.menuLogoutButton = menuLogoutButton;
    this.menuMapRow = menuMapRow;
    this.menuRateRow = menuRateRow;
    this.menuReportErrorButton = menuReportErrorButton;
    this.menuScrollView = menuScrollView;
    this.menuSearchRow = menuSearchRow;
    this.menuSettingsRow = menuSettingsRow;
    this.menuShareAppRow = menuShareAppRow;
    this.menuShareLocRow = menuShareLocRow;
    this.menuShowLocaleInfoButton = menuShowLocaleInfoButton;
    this.menuShowMapDebugInfo = menuShowMapDebugInfo;
    this.menuSimulatePurchaseThemesButton = menuSimulatePurchaseThemesButton;
    this.menuStartStopDebugLoggingButton = menuStartStopDebugLoggingButton;
    this.menuSupportRow = menuSupportRow;
    this.menuTitle = menuTitle;
    this.menuToggleManeuverMode = menuToggleManeuverMode;
    this.menuUpgradeRow = menuUpgradeRow;
    this.menuUrgentlyRow = menuUrgentlyRow;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is left unattached.
   */
  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only to give the inflated root its layout params, and adds the root itself when
   * attachToParent is true. With attachToParent true and a null parent, addView throws
   * NullPointerException.
   */
  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root instead of parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.main_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so if a view is missing the exception comes with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Runs the lookups in a fixed order inside the labeled block. The first miss breaks out with id
   * still holding that view's id, and the error names it. Example: if menu_dev is absent, the
   * lookups before it succeed, id becomes R.id.menu_dev, findChildViewById returns null, the break
   * skips every later lookup, and the message names menu_dev.
   */
  @NonNull
  public static MainMenuBinding bind(@NonNull View rootView) {
    // Set before each lookup and read after the block, so it always holds the id of the lookup
    // that failed.
    int id;
    missingId: {
      id = R.id.anon_switch;
      // findChildViewById searches only below rootView and returns null when nothing matches. A
      // match of the wrong type throws ClassCastException at this assignment instead of reaching
      // the null check.
      SwitchCompat anonSwitch = ViewBindings.findChildViewById(rootView, id);
      if (anonSwitch == null) {
        break missingId;
      }

      id = R.id.menu_about_legal_row;
      // Row views are fetched as plain View and then wrapped. The nested bind checks the row's own
      // children and throws its own missing-view error naming that child, not this row.
      View menuAboutLegalRow = ViewBindings.findChildViewById(rootView, id);
      if (menuAboutLegalRow == null) {
        break missingId;
      }
      // The wrap comes right after the null check, so a row missing a child fails here before any
      // later id is looked up.
      SubduedMenuRowItemBinding binding_menuAboutLegalRow = SubduedMenuRowItemBinding.bind(menuAboutLegalRow);

      id = R.id.menu_crash_the_app_button;
      View menuCrashTheAppButton = ViewBindings.findChildViewById(rootView, id);
      if (menuCrashTheAppButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuCrashTheAppButton = MenuRowItemBinding.bind(menuCrashTheAppButton);

      id = R.id.menu_dev;
      LinearLayout menuDev = ViewBindings.findChildViewById(rootView, id);
      if (menuDev == null) {
        break missingId;
      }

      id = R.id.menuDeveloperHeader;
      AceTextView menuDeveloperHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuDeveloperHeader == null) {
        break missingId;
      }

      id = R.id.menu_disable_endpoint_chooser;
      View menuDisableEndpointChooser = ViewBindings.findChildViewById(rootView, id);
      if (menuDisableEndpointChooser == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuDisableEndpointChooser = MenuRowItemBinding.bind(menuDisableEndpointChooser);

      id = R.id.menu_enable_endpoint_chooser;
      View menuEnableEndpointChooser = ViewBindings.findChildViewById(rootView, id);
      if (menuEnableEndpointChooser == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuEnableEndpointChooser = MenuRowItemBinding.bind(menuEnableEndpointChooser);

      id = R.id.menu_feature_toggle_overrides;
      View menuFeatureToggleOverrides = ViewBindings.findChildViewById(rootView, id);
      if (menuFeatureToggleOverrides == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuFeatureToggleOverrides = MenuRowItemBinding.bind(menuFeatureToggleOverrides);

      id = R.id.menu_feedback_row;
      View menuFeedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedbackRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuFeedbackRow = MenuRowItemBinding.bind(menuFeedbackRow);

      id = R.id.menu_frame;
      LinearLayout menuFrame = ViewBindings.findChildViewById(rootView, id);
      if (menuFrame == null) {
        break missingId;
      }

      id = R.id.menu_frame_header;
      LinearLayout menuFrameHeader = ViewBindings.findChildViewById(rootView, id);
      if (menuFrameHeader == null) {
        break missingId;
      }

      id = R.id.menu_get_debug_log_button;
      View menuGetDebugLogButton = ViewBindings.findChildViewById(rootView, id);
      if (menuGetDebugLogButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuGetDebugLogButton = MenuRowItemBinding.bind(menuGetDebugLogButton);

      id = R.id.menu_get_directions_row;
      View menuGetDirectionsRow = ViewBindings.findChildViewById(rootView, id);
      if (menuGetDirectionsRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuGetDirectionsRow = MenuRowItemBinding.bind(menuGetDirectionsRow);

      id = R.id.menu_login_button;
      AceLoginView menuLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (menuLoginButton == null) {
        break missingId;
      }

      id = R.id.menu_logout_button;
      AceLoginView menuLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (menuLogoutButton == null) {
        break missingId;
      }

      id = R.id.menu_map_row;
      View menuMapRow = ViewBindings.findChildViewById(rootView, id);
      if (menuMapRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuMapRow = MenuRowItemBinding.bind(menuMapRow);

      id = R.id.menu_rate_row;
      View menuRateRow = ViewBindings.findChildViewById(rootView, id);
      if (menuRateRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuRateRow = MenuRowItemBinding.bind(menuRateRow);

      id = R.id.menu_report_error_button;
      View menuReportErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (menuReportErrorButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuReportErrorButton = MenuRowItemBinding.bind(menuReportErrorButton);

      // The root itself is cast instead of looked up. A root that is not a ScrollView throws
      // ClassCastException here, after all the earlier lookups have run.
      ScrollView menuScrollView = (ScrollView) rootView;

      id = R.id.menu_search_row;
      View menuSearchRow = ViewBindings.findChildViewById(rootView, id);
      if (menuSearchRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuSearchRow = MenuRowItemBinding.bind(menuSearchRow);

      id = R.id.menu_settings_row;
      View menuSettingsRow = ViewBindings.findChildViewById(rootView, id);
      if (menuSettingsRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuSettingsRow = MenuRowItemBinding.bind(menuSettingsRow);

      id = R.id.menu_share_app_row;
      View menuShareAppRow = ViewBindings.findChildViewById(rootView, id);
      if (menuShareAppRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuShareAppRow = MenuRowItemBinding.bind(menuShareAppRow);

      id = R.id.menu_share_loc_row;
      View menuShareLocRow = ViewBindings.findChildViewById(rootView, id);
      if (menuShareLocRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuShareLocRow = MenuRowItemBinding.bind(menuShareLocRow);

      id = R.id.menu_show_locale_info_button;
      View menuShowLocaleInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (menuShowLocaleInfoButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuShowLocaleInfoButton = MenuRowItemBinding.bind(menuShowLocaleInfoButton);

      id = R.id.menu_show_map_debug_info;
      View menuShowMapDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (menuShowMapDebugInfo == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuShowMapDebugInfo = MenuRowItemBinding.bind(menuShowMapDebugInfo);

      id = R.id.menu_simulate_purchase_themes_button;
      View menuSimulatePurchaseThemesButton = ViewBindings.findChildViewById(rootView, id);
      if (menuSimulatePurchaseThemesButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuSimulatePurchaseThemesButton = MenuRowItemBinding.bind(menuSimulatePurchaseThemesButton);

      id = R.id.menu_start_stop_debug_logging_button;
      View menuStartStopDebugLoggingButton = ViewBindings.findChildViewById(rootView, id);
      if (menuStartStopDebugLoggingButton == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuStartStopDebugLoggingButton = MenuRowItemBinding.bind(menuStartStopDebugLoggingButton);

      id = R.id.menu_support_row;
      View menuSupportRow = ViewBindings.findChildViewById(rootView, id);
      if (menuSupportRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuSupportRow = MenuRowItemBinding.bind(menuSupportRow);

      id = R.id.menu_title;
      ImageView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      id = R.id.menu_toggle_maneuver_mode;
      View menuToggleManeuverMode = ViewBindings.findChildViewById(rootView, id);
      if (menuToggleManeuverMode == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuToggleManeuverMode = MenuRowItemBinding.bind(menuToggleManeuverMode);

      id = R.id.menu_upgrade_row;
      View menuUpgradeRow = ViewBindings.findChildViewById(rootView, id);
      if (menuUpgradeRow == null) {
        break missingId;
      }
      // This row is wrapped with MenuSvgImgRowItemBinding, so its children must meet that
      // binding's requirements rather than MenuRowItemBinding's.
      MenuSvgImgRowItemBinding binding_menuUpgradeRow = MenuSvgImgRowItemBinding.bind(menuUpgradeRow);

      id = R.id.menu_urgently_row;
      View menuUrgentlyRow = ViewBindings.findChildViewById(rootView, id);
      if (menuUrgentlyRow == null) {
        break missingId;
      }
      MenuRowItemBinding binding_menuUrgentlyRow = MenuRowItemBinding.bind(menuUrgentlyRow);

      // Reached only when every lookup succeeded. Casting rootView again yields the same object as
      // menuScrollView, so the root and that field are one view.
      return new MainMenuBinding((ScrollView) rootView, anonSwitch, binding_menuAboutLegalRow,
          binding_menuCrashTheAppButton, menuDev, menuDeveloperHeader,
          binding_menuDisableEndpointChooser, binding_menuEnableEndpointChooser,
          binding_menuFeatureToggleOverrides, binding_menuFeedbackRow, menuFrame, menuFrameHeader,
          binding_menuGetDebugLogButton, binding_menuGetDirectionsRow, menuLoginButton,
          menuLogoutButton, binding_menuMapRow, binding_menuRateRow, binding_menuReportErrorButton,
          menuScrollView, binding_menuSearchRow, binding_menuSettingsRow, binding_menuShareAppRow,
          binding_menuShareLocRow, binding_menuShowLocaleInfoButton, binding_menuShowMapDebugInfo,
          binding_menuSimulatePurchaseThemesButton, binding_menuStartStopDebugLoggingButton,
          binding_menuSupportRow, menuTitle, binding_menuToggleManeuverMode, binding_menuUpgradeRow,
          binding_menuUrgentlyRow);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure: a missing view always surfaces as a NullPointerException
    // carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
