/*
 * A themed navigation drawer whose rows are built in init, which must run after construction and
 * before the other methods, since they look up views that it inflates. Each fixed row is
 * configured through MainMenuItemBuilder and kept in mMenuItems for recoloring. Most regular rows
 * share one click listener that dispatches on view id, publishes a hamburger tracking event,
 * sometimes closes the menu through MenuController, and then calls OnMenuItemSelectedListener.
 * Debug rows call OnDebugMenuItemSelectedListener instead. On each theme change, the rows are
 * recolored and the per-theme "go to" rows, marked with CUSTOM_OPTION_TAG, are removed and
 * inserted again. destroy unregisters the theme listener that init registered.
 */
package com.solviren.android.ace.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.UpgradeActivity;
import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.debuglogger.KinesisDebugLogger;
import com.solviren.android.ace.promotion.PromotionService;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.GoToOption;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.List;

public class MainMenu extends RelativeLayout implements ThemeChangePublicationService.ThemeChangeListener {

    /**
     * This is what mListener falls back to, so click handlers call it without a null check.
     */
    private static final OnMenuItemSelectedDefaultListener DEFAULT_LISTENER = new OnMenuItemSelectedDefaultListener();
    /**
     * This is the fallback for mDebugListener; every method of this class does nothing, so debug
     * rows stay harmless until a real listener is set.
     */
    private static final OnDebugMenuItemSelectedListener DEFAULT_DEBUG_LISTENER = new DefaultOnDebugMenuItemSelectedListener();
    /**
     * This tag marks the rows inserted by addCustomGoToMenuItems, so removeAllCustomOptions can
     * tell them apart from the fixed rows of the layout.
     */
    private static final String CUSTOM_OPTION_TAG = "CUSTOM_OPTION_TAG";

    private final Context mContext;
    /**
     * These are the rows that applyThemeColors restyles; init fills the list and destroy clears
     * it.
     */
    private final List<View> mMenuItems;

    /**
     * Stays false until setDevMode is called; it controls whether menu_dev is visible and whether
     * the debug logging row is refreshed.
     */
    private boolean mDevMode;
    private OnMenuItemSelectedListener mListener = DEFAULT_LISTENER;
    private OnDebugMenuItemSelectedListener mDebugListener = DEFAULT_DEBUG_LISTENER;
    /**
     * Holds the inflated root at first, then init points it at menu_scroll_view; builders and
     * scrollTo work within it.
     */
    private View mMenuLayout;
    protected LinearLayout mLoginButton;
    protected LinearLayout mLogoutButton;

    private PromotionService mPromotionService;
    private MenuController mMenuController;

    public MainMenu(Context context) {
        this(context, null);
    }

    /**
     * Only the context and the empty row list are set up here; the layout is not inflated until
     * init.
     */
    public MainMenu(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        mMenuItems = new ArrayList<>();
    }

    /**
     * Adds one row per GoToOption of the active theme into menu_frame. Each row gets a click
     * listener tied to that option's address.
     */
    private void addCustomGoToMenuItems() {
        ViewGroup mainMenuFrame = (ViewGroup) findViewById(R.id.menu_frame);
        int aboveThisItemIndex = mainMenuFrame.indexOfChild(findViewById(R.id.menu_urgently_row));
        // Worked example: with the urgently row at child 7, the first option goes in at 6, which
        // pushes the old child 6 to 7 and the urgently row to 8. The index then increases so later
        // options follow in theme order.
        int index = aboveThisItemIndex - 1;
        AceTheme theme = ThemeKeeper.INSTANCE.getActiveTheme();
        for (GoToOption option : theme.getGoToOptions()) {
            View menuItem = View.inflate(mContext, R.layout.menu_row_item, null);
            // The row is tagged before it is added, so the next theme change can find and remove
            // it.
            menuItem.setTag(CUSTOM_OPTION_TAG);
            mainMenuFrame.addView(menuItem, index);
            AddressDisplayUtil addressDisplayUtil = AddressDisplayUtil.forResources(getResources());
            // The label is the menu_go_to string, a space, and the option's address title.
            String menuText = mContext.getString(R.string.menu_go_to) + " " +
                    option.addressTitle(addressDisplayUtil);
            // The builder gets the freshly inflated view rather than an id. The theme title is
            // passed as the logging source of the click.
            new MainMenuItemBuilder(mMenuLayout)
                    .menuItem(menuItem)
                    .iconText(option.symbol())
                    .primaryText(menuText)
                    .onClickListener(new GoToClickListener(option.address(), theme.getTitle()))
                    .build();
            index++;
        }
    }

    /**
     * The scroll view shows the theme's background image, or no background when the theme has
     * none. The view's own color is set to the same resource in both cases. Each tracked row is
     * then restyled through MainMenuItemHelper.
     */
    private void applyThemeColors() {
        AceTheme theme = ThemeKeeper.INSTANCE.getActiveTheme();
        View scrollView = findViewById(R.id.menu_scroll_view);
        if (theme.hasBackground()) {
            scrollView.setBackground(theme.getBackground());
            setBackgroundColor(getResources().getColor(R.color.menu_background_image_background_color));
        } else {
            scrollView.setBackground(null);
            setBackgroundColor(getResources().getColor(R.color.menu_background_image_background_color));
        }

        for (View menuItem : mMenuItems) {
            MainMenuItemHelper.get().setMenuItemColors(menuItem);
        }
    }

    /**
     * Publishes HAMBURGER_LINK_CLICKED with the link name. The click handlers call this before
     * acting on the click.
     */
    private void logMenuItemClicked(AceEventData.HamburgerMenuLinkName link){
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.HAMBURGER_LINK_CLICKED)
                .data(AceEventData.AceEventParam.HAMBURGER_LINK_NAME, link)
                .build());
    }

    /**
     * Drops every tagged row from both menu_frame and mMenuItems, leaving the fixed rows in place.
     */
    private void removeAllCustomOptions() {
        ViewGroup mainMenuFrame = (ViewGroup) findViewById(R.id.menu_frame);
        // walk backwards so removing a child does not skip the one after it
        for (int index = mainMenuFrame.getChildCount() - 1; index >= 0; index--) {
            View child = mainMenuFrame.getChildAt(index);
            if (CUSTOM_OPTION_TAG.equals(child.getTag())) {
                mMenuItems.remove(child);
                mainMenuFrame.removeView(child);
            }
        }
    }

    /**
     * The toggle row reads "stop" while logging is available and "start" otherwise. The row for
     * getting debug log info is shown only while logging is available.
     */
    private void updateDebugLoggingMenuItem(boolean isLoggingAvailable) {
        View stopStartDebugLoggingItem = mMenuLayout.findViewById(R.id.menu_start_stop_debug_logging_button);
        MainMenuItemHelper.get().setMenuItemText(stopStartDebugLoggingItem, getResources().getString(isLoggingAvailable ?
                R.string.menu_stop_debug_logging : R.string.menu_start_debug_logging), null);

        View getDebugLogInfoItem = mMenuLayout.findViewById(R.id.menu_get_debug_log_button);
        MainMenuItemHelper.get().setMenuItemIsVisible(getDebugLogInfoItem, isLoggingAvailable);
    }

    private void updateUrgentlyMenuItem() {
        View urgentlyItem = mMenuLayout.findViewById(R.id.menu_urgently_row);
        // Hidden whenever no PromotionService is set or the URGENTLY promotion is inactive.
        MainMenuItemHelper.get().setMenuItemIsVisible(urgentlyItem, shouldShowPromotionItem(PromotionService.Promotion.URGENTLY));
    }

    /**
     * This is the theme change callback. The order matters: old custom rows are removed before the
     * new theme's rows are inserted, so rows from earlier themes never pile up.
     */
    @Override
    public void applyTheme() {
        applyThemeColors();
        removeAllCustomOptions();
        addCustomGoToMenuItems();
    }

    /**
     * Pairs with the register call in init; after this, theme changes no longer reach the view.
     */
    public void destroy() {
        mMenuItems.clear();
        ThemeChangePublicationService.unregister(this);
    }

    /**
     * Exactly one of the two rows is visible afterwards. Both fields are set only once init has
     * bound the view.
     */
    public void displayLoginStatus(boolean isLoggedIn) {
        if (isLoggedIn) {
            mLogoutButton.setVisibility(VISIBLE);
            mLoginButton.setVisibility(GONE);
        } else {
            mLogoutButton.setVisibility(GONE);
            mLoginButton.setVisibility(VISIBLE);
        }
    }

    /**
     * The services are stored first because shouldShowPromotionItem reads mPromotionService while
     * the rows are being built.
     */
    public void init(PromotionService promotionService, MenuController menuController) {
        mPromotionService = promotionService;
        mMenuController = menuController;
        // With this view as the root, main_menu is attached as its child, and the return value is
        // this view rather than the inflated layout.
        mMenuLayout = inflate(getContext(), R.layout.main_menu, this);
        // Binding must follow inflation because the binder requires both login and logout rows to
        // exist.
        ButterKnife.bind(this);

        // The anonymous switch is stored in "my_prefs" under anon_switch_state and defaults to off
        // when nothing has been saved yet.
        SharedPreferences mPrefs = getContext().getSharedPreferences("my_prefs", getContext().MODE_PRIVATE);
        final SharedPreferences.Editor editor = mPrefs.edit();
        SwitchCompat mSwitch = (SwitchCompat) findViewById(R.id.anon_switch);
        mSwitch.setChecked(mPrefs.getBoolean("anon_switch_state", false));

        // This single listener serves the switch and most regular rows, and ids not listed here do
        // nothing. Map, directions, search, upgrade and about close the menu first. Share
        // location, urgently, rate, share app, feedback, support and settings leave it open.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.anon_switch:
                        // The switch has already flipped by the time the click reaches this
                        // listener, so this is the new state.
                        boolean isChecked = ((SwitchCompat) v).isChecked();
                        editor.putBoolean("anon_switch_state", isChecked);
                        // apply saves the edit in the background without blocking the click.
                        editor.apply();
                        break;
                    case R.id.menu_map_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.MAP);
                        mMenuController.closeMenu();
                        mListener.onMapSelected();
                        break;
                    case R.id.menu_get_directions_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.GET_DIRECTIONS);
                        mMenuController.closeMenu();
                        mListener.onDirectionsSelected();
                        break;
                    case R.id.menu_search_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.FIND_PLACES);
                        mMenuController.closeMenu();
                        mListener.onSearchSelected();
                        break;
                    case R.id.menu_share_loc_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.SHARE_MY_LOCATION);
                        mListener.onShareLocSelected();
                        break;
                    case R.id.menu_urgently_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.ROADSIDE_ASSISTANCE);
                        mListener.onUrgentlySelected();
                        // The promotion is checked again after the listener runs, so the row hides
                        // if the promotion is no longer active.
                        updateUrgentlyMenuItem();
                        break;
                    case R.id.menu_rate_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.RATE_THIS_APP);
                        mListener.onRateAppSelected();
                        break;
                    // Upgrade is not passed to mListener. The menu handles it itself: it logs the
                    // page source and trial flags, then starts UpgradeActivity from the menu's
                    // context.
                    case R.id.menu_upgrade_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.UPGRADE);
                        mMenuController.closeMenu();
                        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.UPGRADE_PAGE_SHOWN)
                                .data(AceEventData.AceEventParam.PAGE_SOURCES, AceEventData.UpgradePageSources.HAMBURGER)
                                .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_WEEKLY, true)
                                .data(AceEventData.AceEventParam.FREE_TRIAL_IS_AVAILABLE_YEARLY, true));

                        Intent upgrade = new Intent(mContext, UpgradeActivity.class);
                        mContext.startActivity(upgrade);
                        break;
                    case R.id.menu_share_app_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.SHARE_THIS_APP);
                        mListener.onShareAppSelected();
                        break;
                    case R.id.menu_feedback_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.SEND_FEEDBACK);
                        mListener.onSendFeedbackSelected();
                        break;
                    case R.id.menu_support_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.HELP_AND_SUPPORT);
                        mListener.onSupportFaqSelected();
                        break;
                    case R.id.menu_settings_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.SETTINGS);
                        mListener.onSettingsSelected();
                        break;
                    case R.id.menu_about_legal_row:
                        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.ABOUT_AND_LEGAL);
                        mMenuController.closeMenu();
                        mListener.onAboutLegalSelected();
                        break;
                }
            }
        };
        // Registering here means destroy must be called to undo it.
        ThemeChangePublicationService.register(this);
        // Tapping the title acts like the map row but publishes no tracking event.
        findViewById(R.id.menu_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenuController.closeMenu();
                mListener.onMapSelected();
            }
        });

        // The switch is wired directly; the rows get the same listener through their builders.
        findViewById(R.id.anon_switch).setOnClickListener(listener);

        // From here on, builders look rows up inside the scroll view, and scrollTo moves it.
        mMenuLayout = findViewById(R.id.menu_scroll_view);
        // The subscription flag is read once, here; a user who subscribes later keeps the upgrade
        // row until init runs again.
        if(!MainActivity.hasSubscription) {
            mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_upgrade_row)
                    .iconTextId(R.string.sym_up_arrow).primaryTextId(R.string.menu_upgrade).onClickListener(listener).build());
        }
        else {
            findViewById(R.id.menu_upgrade_row).setVisibility(GONE);
        }

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_map_row)
                .iconTextId(R.string.sym_map).primaryTextId(R.string.menu_map).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_get_directions_row)
                .iconTextId(R.string.sym_directions).primaryTextId(R.string.menu_get_directions).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_search_row)
                .iconTextId(R.string.sym_search).primaryTextId(R.string.menu_search).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_share_loc_row)
                .iconTextId(R.string.sym_share).primaryTextId(R.string.menu_share_loc).onClickListener(listener).build());

        // The position of the go-to rows comes from the urgently row's index in menu_frame, not
        // from the order of these calls.
        addCustomGoToMenuItems();

        // Visibility is fixed from the promotion state at this point; updateUrgentlyMenuItem
        // refreshes it later.
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_urgently_row)
                .iconTextId(R.string.sym_support).primaryTextId(R.string.menu_roadside_assistance).onClickListener(listener)
                .isVisible(shouldShowPromotionItem(PromotionService.Promotion.URGENTLY)).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_rate_row)
                .iconTextId(R.string.sym_star).primaryTextId(R.string.menu_rate_app).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_share_app_row)
                .iconTextId(R.string.sym_share).primaryTextId(R.string.menu_share_app).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_feedback_row)
                .iconTextId(R.string.sym_feedback).primaryTextId(R.string.menu_send_feedback).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_support_row)
                .iconTextId(R.string.sym_support).primaryTextId(R.string.menu_support).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_settings_row)
                .iconTextId(R.string.sym_settings).primaryTextId(R.string.menu_settings).onClickListener(listener).build());
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_about_legal_row)
                .iconTextId(R.string.sym_info).primaryTextId(R.string.menu_about_legal).onClickListener(listener).build());

        // Every row from here on reports to mDebugListener instead of mListener.
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_feature_toggle_overrides)
                .iconTextId(R.string.sym_elephant).primaryTextId(R.string.menu_feature_toggle_overrides)
                .onClickListener(v -> {
                    mMenuController.closeMenu();
                    mDebugListener.showFeatureToggleOverridePage();
                }).build());

        // The enable and disable rows swap visibility so only one shows at a time; the disable row
        // starts hidden.
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_enable_endpoint_chooser)
                .iconTextId(R.string.sym_rest_area).primaryTextId(R.string.menu_enable_endpoint_chooser)
                .onClickListener(v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onShowEndpointChooser();
                    findViewById(R.id.menu_enable_endpoint_chooser).setVisibility(View.GONE);
                    findViewById(R.id.menu_disable_endpoint_chooser).setVisibility(View.VISIBLE);
                }).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_disable_endpoint_chooser)
                .iconTextId(R.string.sym_rest_area).primaryTextId(R.string.menu_disable_endpoint_chooser)
                .isVisible(false).onClickListener(v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onHideEndpointChooser();
                    findViewById(R.id.menu_enable_endpoint_chooser).setVisibility(View.VISIBLE);
                    findViewById(R.id.menu_disable_endpoint_chooser).setVisibility(View.GONE);
                }).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_simulate_purchase_themes_button)
                .iconTextId(R.string.sym_heart)
                .primaryTextId(R.string.menu_simulate_purchase_all_themes)
                .onClickListener(v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onSimulatePurchaseAllThemes();
                }).build());

        // No text is set here; updateDebugLoggingMenuItem fills in the start or stop label, but
        // only in dev mode.
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_start_stop_debug_logging_button)
                .iconTextId(R.string.sym_bicycle).onClickListener((v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onToggleDebugLog();
                })).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_get_debug_log_button)
                .iconTextId(R.string.sym_bicycle)
                .primaryTextId(R.string.menu_show_debug_logger_info).onClickListener((v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onShowDebugLogInfo();
                })).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_show_locale_info_button)
                .iconTextId(R.string.sym_bicycle).primaryTextId(R.string.menu_locale_info).onClickListener((v -> {
                    mMenuController.closeMenu();
                    mDebugListener.onShowLocaleInfo();
                })).build());

        // This row, the spoken mode row and the two error rows leave the menu open.
        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_show_map_debug_info)
                .iconTextId(R.string.sym_elephant).primaryTextId(R.string.menu_show_map_info).onClickListener((v -> {
                    mDebugListener.onToggleMapInfo();
                })).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_toggle_maneuver_mode)
                .iconTextId(R.string.sym_heart).primaryTextId(R.string.menu_toggle_spoken_mode).onClickListener((v -> {
                    mDebugListener.onToggleSpokenManeuverMode();
                })).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_report_error_button)
                .iconTextId(R.string.sym_alert).primaryTextId(R.string.menu_simulate_error).onClickListener((v -> {
                    // false reports a test error; the crash row below passes true.
                    mDebugListener.onTestErrorReporting(false);
                })).build());

        mMenuItems.add(new MainMenuItemBuilder(mMenuLayout).menuItemId(R.id.menu_crash_the_app_button)
                .iconTextId(R.string.sym_alert).primaryTextId(R.string.menu_crash_app).onClickListener((v -> {
                    mDebugListener.onTestErrorReporting(true);
                })).build());

        // Dev mode uses whatever flag is set, false unless setDevMode ran earlier. applyTheme then
        // removes the go-to rows added above and inserts them again, so each option appears once.
        applyDevMode();
        applyTheme();


    }

    /**
     * Bound through the Butter Knife binder. It logs the click, then notifies the listener, and
     * leaves the menu open.
     */
    @OnClick(R.id.menu_login_button)
    protected void onLoginClicked(){
        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.LOG_IN);
        mListener.onLogInSelected();
    }

    @OnClick(R.id.menu_logout_button)
    protected void onLogoutClicked(){
        logMenuItemClicked(AceEventData.HamburgerMenuLinkName.LOG_OUT);
        mListener.onLogOutSelected();
    }

    /**
     * Must follow init, since applyDevMode looks up menu_dev among the inflated views.
     */
    public void setDevMode(boolean isDev) {
        mDevMode = isDev;
        applyDevMode();
    }

    /**
     * The urgently row is always refreshed; the debug logging rows only in dev mode, where the
     * configuration decides whether logging is enabled.
     */
    public void updateAllMenuItems(IAceConfiguration aceConfiguration) {
        updateUrgentlyMenuItem();
        if (mDevMode) {
            updateDebugLoggingMenuItem(KinesisDebugLogger.shouldDebugLogBeEnabled(aceConfiguration));
        }
    }

    private void applyDevMode() {
        findViewById(R.id.menu_dev).setVisibility(mDevMode ? VISIBLE : GONE);
    }

    private boolean shouldShowPromotionItem(PromotionService.Promotion promotion) {
        // Returns false until init supplies a service, so promotion rows stay hidden.
        return mPromotionService != null && mPromotionService.isPromotionActive(promotion);
    }

    /**
     * Scrolling is forwarded to the inner scroll view rather than moving this layout, so it
     * depends on init having set mMenuLayout.
     */
    @Override
    public void scrollTo(int x, int y) {
        mMenuLayout.scrollTo(x, y);
    }

    public void setOnDebugMenuItemSelectedListener(OnDebugMenuItemSelectedListener listener) {
        // Passing null restores the no-op default instead of storing null.
        mDebugListener = (listener == null) ? DEFAULT_DEBUG_LISTENER : listener;
    }

    public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        // Passing null restores the shared default, so handlers can always call mListener.
        mListener = (listener == null) ? DEFAULT_LISTENER : listener;
    }

    /**
     * One instance per go-to row, holding that option's address and the theme title used as the
     * logging source.
     */
    private class GoToClickListener implements OnClickListener {

        private final Address mGoToAddress;
        private final String mGoToTypeForLogging;

        public GoToClickListener(Address address, String goToTypeForLogging) {
            mGoToAddress = address;
            mGoToTypeForLogging = goToTypeForLogging;
        }

        /**
         * Logs the address's own name when it has one; otherwise it logs the address formatted by
         * AddressDisplayUtil.
         */
        private void triggerEvent() {
            String addressNameToLog;
            if (mGoToAddress.hasName()) {
                addressNameToLog = mGoToAddress.getData().getName();
            } else {
                AddressDisplayUtil util = AddressDisplayUtil.forResources(getResources());
                addressNameToLog = util.getPrimaryStringInfoOnlyFormat(mGoToAddress);
            }

            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.MAIN_MENU_GO_TO_ADDRESS)
                    .data(AceEventData.AceEventParam.GO_TO_SOURCE, mGoToTypeForLogging)
                    .data(AceEventData.AceEventParam.GO_TO_ADDRESS_NAME, addressNameToLog)
                    .build());
        }

        @Override
        public void onClick(View view) {
            // The menu closes and the listener gets the address before the tracking event is
            // published.
            mMenuController.closeMenu();
            mListener.onGoToClicked(mGoToAddress);
            triggerEvent();
        }
    }

    /**
     * Every method is empty, so debug rows do nothing until setOnDebugMenuItemSelectedListener
     * supplies a real listener.
     */
    private static class DefaultOnDebugMenuItemSelectedListener implements OnDebugMenuItemSelectedListener {

        @Override
        public void showFeatureToggleOverridePage() {
            // do nothing
        }

        @Override
        public void onShowEndpointChooser() {
            // do nothing
        }

        @Override
        public void onHideEndpointChooser() {
            // do nothing
        }

        @Override
        public void onSimulatePurchaseAllThemes() {
            // do nothing
        }

        @Override
        public void onToggleDebugLog() {
            // do nothing
        }

        @Override
        public void onShowDebugLogInfo() {
            // do nothing
        }

        @Override
        public void onShowLocaleInfo() {
            // do nothing
        }

        @Override
        public void onToggleMapInfo() {
            // do nothing
        }

        @Override
        public void onToggleSpokenManeuverMode() {
            // do nothing
        }

        @Override
        public void onTestErrorReporting(boolean shouldCrashTheApp) {
            // do nothing
        }
    }
}
