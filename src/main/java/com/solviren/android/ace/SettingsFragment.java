/*
 * Drives the app's settings screen, whose rows set theme, subscription, home and work addresses,
 * privacy reporting, units, audio, night mode, speed display, routing, POIs and saved data.
 * initView rebuilds every row from the config and the mHome and mWork fields, and tags each row
 * with a SettingActionType that three listener classes read to dispatch clicks. Child screens are
 * added to the parent fragment manager's full-height container under fixed tags, and found again
 * by tag to remove them and to route back presses. A home or work tap records the favorite type
 * and opens an RfcFragment. Its result is saved directly, resolved from the current location, or
 * searched through SearchSequence and picked from a result list, then stored through
 * FavoritesManager. Configuration changes and EventBus save or remove events rebuild the rows.
 */
package com.solviren.android.ace;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solviren.android.ace.address.Address;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.ConfigurationChangeListener;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.event.database.HomeRemovedEvent;
import com.solviren.android.ace.event.database.HomeSavedEvent;
import com.solviren.android.ace.event.database.RemoveAllEvent;
import com.solviren.android.ace.event.database.SavedEvent;
import com.solviren.android.ace.event.database.WorkRemovedEvent;
import com.solviren.android.ace.event.database.WorkSavedEvent;
import com.solviren.android.ace.favorites.FavoritesManager;
import com.solviren.android.ace.layers.CategoryItem;
import com.solviren.android.ace.localstorage.Category;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.localstorage.SearchDbModel;
import com.solviren.android.ace.search.ResultInfo;
import com.solviren.android.ace.search.ResultListFragment;
import com.solviren.android.ace.search.ResultsGroup;
import com.solviren.android.ace.search.ResultsListTrackingEventGenerator;
import com.solviren.android.ace.search.SearchSequence;
import com.solviren.android.ace.search.config.SearchHolder;
import com.solviren.android.ace.search.request.SearchInfo;
import com.solviren.android.ace.search.request.SearchResponse;
import com.solviren.android.ace.search.request.SearchType;
import com.solviren.android.ace.searchahead.SearchAheadResult;
import com.solviren.android.ace.settings.AudioFragmentCallbacks;
import com.solviren.android.ace.settings.AudioSettingsFragment;
import com.solviren.android.ace.settings.IconAndThemeFragment;
import com.solviren.android.ace.settings.LocalStorageFragment;
import com.solviren.android.ace.settings.ManageSubFragment;
import com.solviren.android.ace.settings.ManageSubFragmentCallbacks;
import com.solviren.android.ace.settings.NightModeFragment;
import com.solviren.android.ace.settings.SettingActionType;
import com.solviren.android.ace.settings.SettingsItemFragment;
import com.solviren.android.ace.settings.SettingsItemFragmentCallbacks;
import com.solviren.android.ace.settings.UnitsFragment;
import com.solviren.android.ace.theme.ThemeChangePublicationService;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.AceTrackingEventBuilderUtils;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.ace.ui.NightModeTextUtil;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.ace.ui.dialog.DialogHelper;
import com.solviren.android.ace.ui.rfca.RfcFragment;
import com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks;
import com.solviren.android.ace.util.AddressDisplayUtil;
import com.solviren.android.ace.util.LatLngToAddressConverter;
import com.solviren.android.ace.util.OnDemandLocationRetriever;
import com.solviren.android.ace.util.PermissionUtil;
import com.solviren.android.ace.util.ResourcesBasedCurrentLocationHelper;
import com.solviren.android.ace.util.SettingsHelper;
import com.solviren.android.ace.util.SnackbarHelper;
import com.solviren.android.common.marshalling.GsonMarshaller;
import com.solviren.android.common.marshalling.GsonUnmarshaller;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.common.util.DeprecationUtil;
import com.solviren.android.common.util.LocationProviderChecker;
import com.solviren.android.commoncore.log.ErrorConditionLogger;
import com.solviren.android.commoncore.log.ErrorLoggingException;
import com.solviren.android.commoncore.model.LatLngExtent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.navigation.distance.DistanceUnits;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Each child screen opened here gets this fragment as its target fragment, and the callback
 * interfaces listed are implemented further down.
 */
public class SettingsFragment extends AbstractFragment<SettingsFragmentCallbacks>
        implements ConfigurationChangeListener, ThemeChangePublicationService.ThemeChangeListener, SettingsItemFragmentCallbacks, RfcFragmentCallbacks, ResultListFragment.ResultListFragmentCallbacks, AudioFragmentCallbacks, ManageSubFragmentCallbacks {
    /**
     * Argument keys shared by newInstance and getArgsFromBundle, so both must use the same
     * constant. Home and work travel as Gson strings and the extent as a Serializable.
     */
    private static final String HOME_ARG_KEY = "home";
    private static final String WORK_ARG_KEY = "work";
    private static final String EXTRA_MAP_EXTENT = "map_extent";
    private static final String EXTRA_SHOW_PRIVATE_MODE = "show_private_mode";
    private static final String EXTRA_SHOW_PRIVATE_MODE_DESCRIPTION = "show_private_mode_description";
    /**
     * Tags under which child screens are added to the parent fragment manager. The find and has
     * methods look them up only by these tags, so each must stay distinct within that manager.
     */
    private static final String RESULT_LIST_FRAGMENT_TAG = "result_list_fragment_tag";
    private static final String RFC_FRAGMENT_TAG = "settings_rfc_fragment_tag";
    private static final String SETTING_DETAIL_FRAGMENT_TAG = "setting_detail_fragment_key";
    private static final String AUDIO_FRAGMENT_TAG = "settings_audio_fragment_tag";
    private static final String MANAGE_SUB_FRAGMENT_TAG = "settings_manage_sub_fragment_tag";

    /**
     * Fetched from the App in onCreate. initView reads the row states from it, and the checkbox
     * and dialog handlers write changes back to it.
     */
    private IAceConfiguration mAceConfiguration;
    /**
     * A null value selects the add title and no caption for the row. A successful HomeSavedEvent
     * or WorkSavedEvent replaces the value.
     */
    private SearchDbModel mHome;
    private SearchDbModel mWork;

    /**
     * When non-null, indicates the type of favorite being requested from the user when they tap the home or
     * work row.
     */
    private Address.FavoriteType mFavoriteTypeCurrentlyResolving;

    /**
     * The map's extent, as passed in the fragment arguments.
     */
    private LatLngExtent mCurrentMapExtent;

    /**
     * Provides search-type functionality without a user interface.
     */
    private SearchSequence mSearchSequence;

    /**
     * Shown only when both this flag and the config's private mode are true: the analytics and
     * crash reporting rows.
     */
    private boolean mShowPrivateMode;
    /**
     * Read only by buildPrivateModeDescription, which returns null when it is false.
     */
    private boolean mShowPrivateModeDescription;

    /**
     * Records the favorites disambiguation list's opening, item selection and closing, in the
     * order the list callbacks arrive.
     */
    private ResultsListTrackingEventGenerator mResultsListTrackingEventGenerator
            = new ResultsListTrackingEventGenerator(AceEventData.ResultsListType.FAVORITES_DISAMBIGUATION);

    /**
     * Packs everything into the argument bundle rather than fields, so the values are still there
     * when the system recreates the fragment and onCreate reads them back.
     */
    public static SettingsFragment newInstance(
            SearchDbModel home,
            SearchDbModel work,
            LatLngExtent mapExtent,
            boolean showPrivateMode,
            boolean showPrivateModeDescription) {
        SettingsFragment f = new SettingsFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MAP_EXTENT, mapExtent);
        args.putString(HOME_ARG_KEY, GsonMarshaller.getInstance().marshal(home));
        args.putString(WORK_ARG_KEY, GsonMarshaller.getInstance().marshal(work));
        args.putBoolean(EXTRA_SHOW_PRIVATE_MODE, showPrivateMode);
        args.putBoolean(EXTRA_SHOW_PRIVATE_MODE_DESCRIPTION, showPrivateModeDescription);
        f.setArguments(args);

        return f;
    }

    /**
     * The configuration and search sequence are built before the arguments are read. All three
     * must be ready before onCreateView, because initView reads them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAceConfiguration = ((App) getActivity().getApplication()).getConfig();

        // Uses dialogs bound to the current activity and the global search configuration.
        // resolveWithSearch starts it, and onDestroyView clears it.
        mSearchSequence = new SearchSequence(
                DialogHelper.forActivity(getActivity()),
                SearchHolder.GLOBAL_SEARCH_CONFIG_PROVIDER);

        getArgsFromBundle();
    }

    /**
     * Reverses newInstance key by key. A missing boolean argument reads as false, which hides the
     * private-mode rows.
     */
    private void getArgsFromBundle() {
        mHome = GsonUnmarshaller.create(SearchDbModel.class).unmarshal(getArguments().getString(HOME_ARG_KEY));
        mWork = GsonUnmarshaller.create(SearchDbModel.class).unmarshal(getArguments().getString(WORK_ARG_KEY));
        mCurrentMapExtent = (LatLngExtent) getArguments().getSerializable(EXTRA_MAP_EXTENT);
        mShowPrivateMode = getArguments().getBoolean(EXTRA_SHOW_PRIVATE_MODE);
        mShowPrivateModeDescription = getArguments().getBoolean(EXTRA_SHOW_PRIVATE_MODE_DESCRIPTION);
    }

    /**
     * Builds the rows first, then registers for configuration, EventBus and theme callbacks.
     * onDestroyView undoes each registration, so they last exactly as long as the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        initView(v);

        mAceConfiguration.registerConfigurationChangeListener(this);
        EventBus.getDefault().register(this);
        ThemeChangePublicationService.register(this);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Clears the search sequence along with the unregistering. After this no configuration or
        // event callback is registered to call initView, whose view lookups need a live view.
        mSearchSequence.clear();
        mAceConfiguration.unRegisterConfigurationChangeListener(this);
        EventBus.getDefault().unregister(this);
        ThemeChangePublicationService.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void applyTheme() {
    }

    /**
     * Any key, whatever it names, rebuilds the whole screen rather than the one affected row.
     */
    @Override
    public void onConfigurationChange(String key) {
        initView(getView());
    }

    /**
     * Search sequence notifications are on only while the fragment is resumed. onPause switches
     * them off again.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSearchSequence.enableNotifications();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSearchSequence.disableNotifications();
    }

    /**
     * Recreates all three listeners on every call and re-binds every row, so the screen always
     * shows current field and config values. Rows the same layout reuses keep their views; only
     * text, tags, checked state, visibility and listeners are reset.
     */
    private void initView(View v) {
        View.OnClickListener clickListener = new SettingsOnClickListener();
        View.OnClickListener checkedListener = new SettingsOnCheckedChangeListener();
        View.OnClickListener secondaryClickListener = new SettingsSecondaryTextOnClickListener();

        // Icon and theme
        View row = v.findViewById(R.id.settings_icon_and_theme);
        setUpRow(row, getString(R.string.settings_icon_and_theme),
                getString(R.string.settings_icon_and_theme_caption), SettingActionType.ICON_AND_THEME_CHOOSER,
                clickListener);

        // Manage subscription
        row = v.findViewById(R.id.settings_manage_subscription);
        // Reads the static subscription flag each rebuild. Without a subscription the row is
        // hidden and never bound.
        if (MainActivity.hasSubscription) {
            setUpRow(row, getString(R.string.manage_sub), null, SettingActionType.MANAGE_SUB, clickListener);
        } else {
            row.setVisibility(View.GONE);
        }

        // Home address
        row = v.findViewById(R.id.settings_home_address);
        // When mHome is null, the title is settings_add_home_address and the caption is null,
        // which setUpRowText hides. Otherwise the edit title shows with the address on one line.
        int homeTitle = mHome == null ? R.string.settings_add_home_address : R.string.settings_edit_home_address;
        String homeCaption = mHome == null
                ? null
                : AddressDisplayUtil.getAddressAsSingleLine(mHome.getAddress());
        setUpRow(row, getString(homeTitle), homeCaption, SettingActionType.ADD_EDIT_HOME_ADDRESS,
                clickListener);

        // Work address
        row = v.findViewById(R.id.settings_work_address);
        int workTitle = mWork == null ? R.string.settings_add_work_address : R.string.settings_edit_work_address;
        String workCaption = mWork == null
                ? null
                : AddressDisplayUtil.getAddressAsSingleLine(mWork.getAddress());
        setUpRow(row, getString(workTitle), workCaption, SettingActionType.ADD_EDIT_WORK_ADDRESS,
                clickListener);

        // Analytics (i.e. enhancement reporting)
        row = v.findViewById(R.id.settings_analytics);

        // Checked when analytics is allowed. Visible only if private mode is on in the config and
        // the arguments asked to show it. The trailing null attaches no secondary-text click.
        setUpCheckboxRow(row,
                getString(R.string.settings_analytics),
                getString(R.string.settings_analytics_description),
                null,
                SettingActionType.PRIVATE_MODE_ANALYTICS_CHECK,
                mAceConfiguration.analyticsAllowed(),
                checkedListener,
                mAceConfiguration.inPrivateMode() && mShowPrivateMode,
                null);

        // Crash reporting
        row = v.findViewById(R.id.settings_crash_reporting);
        // Mirrors the analytics row, for crash reporting, with the same visibility rule.
        setUpCheckboxRow(row, getString(R.string.settings_crash_reporting),
                getString(R.string.settings_crash_reporting_description),
                null,
                SettingActionType.PRIVATE_MODE_CRASH_REPORTING_CHECK,
                mAceConfiguration.crashReportingAllowed(),
                checkedListener,
                mAceConfiguration.inPrivateMode() && mShowPrivateMode,
                null);

        // Distance Units
        row = v.findViewById(R.id.settings_distance_units);
        // The caption shows the unit system name in mq_green.
        setUpRow(row, getString(R.string.settings_distance_units), pluralDistanceText(), R.color.mq_green, SettingActionType.DISTANCE_UNIT_CHOOSER, clickListener);

        // Audio
        row = v.findViewById(R.id.settings_audio);
        setUpRow(row, getString(R.string.settings_adjust_audio), null, R.color.mq_green, SettingActionType.AUDIO_SETTINGS, clickListener);

        // Night Mode
        row = v.findViewById(R.id.settings_night_mode);
        setUpRow(row, getString(R.string.settings_night_mode), nightModeText(), R.color.mq_green, SettingActionType.NIGHT_MODE_CHOOSER, clickListener);

        // Show current speed
        row = v.findViewById(R.id.settings_show_speed);
        // The legal disclaimer caption is drawn in charcoal. The checkbox starts in the configured
        // show-speed state.
        setUpCheckboxRow(row, getString(R.string.settings_show_speed),
                getString(R.string.settings_speed_limit_legal_disclaimer), R.color.charcoal,
                SettingActionType.SHOW_SPEED_AND_LIMIT_CHECK, mAceConfiguration.shouldShowSpeedAndSpeedLimit(),
                checkedListener);

        // Always show current speed
        row = v.findViewById(R.id.settings_always_show_speed);
        // Visible only while speed and speed limit display is on, so toggling that setting shows
        // or hides this row at the next rebuild.
        setUpCheckboxRow(row, getString(R.string.settings_always_show_speed),
                getString(R.string.settings_always_show_speed_caveat), null,
                SettingActionType.ALWAYS_SHOW_SPEED_CHECK, mAceConfiguration.shouldAlwaysShowSpeed(),
                checkedListener, mAceConfiguration.shouldShowSpeedAndSpeedLimit(), null);

        // Traffic-based routes
        row = v.findViewById(R.id.settings_traffic_based_routes);
        setUpCheckboxRow(row, getString(R.string.settings_traffic_based_routes), null, null,
                SettingActionType.TRAFFIC_INFLUENCED_ROUTES_CHECK, mAceConfiguration.useTrafficInfluencedRoutes(),
                checkedListener);

        // Perspective View in Nav
        row = v.findViewById(R.id.settings_perspective);
        setUpCheckboxRow(row, getString(R.string.settings_perspective_view_in_navigation), null, null,
                SettingActionType.PERSPECTIVE_VIEW_IN_NAV_CHECK,
                mAceConfiguration.shouldEnterPerspectiveViewInNav(), checkedListener);

        // Show POIs on the Map
        row = v.findViewById(R.id.settings_show_pois_on_map);
        setUpCheckboxRow(row, getString(R.string.settings_show_pois_on_map), null, null,
                SettingActionType.SHOW_POIS_ON_MAP_CHECK,
                mAceConfiguration.shouldShowPoisOnMap(), checkedListener);

        // Clear saved data
        row = v.findViewById(R.id.settings_clear_saved_data);
        // Opens LocalStorageFragment through handleSettingsAction; it has no caption.
        setUpRow(row, getString(R.string.settings_clear_saved_data), null, SettingActionType.CLEAR_SAVED_DATA_CHOOSER, clickListener);

        // Rebound on each rebuild, so the back row always calls this instance's onBackPressed.
        setBackButton(v);
        applyTheme();
    }

    /**
     * Appends the description, a space and the learn-more text, then colours only the appended
     * learn-more range. For a 40-character description, start is 41 and end is 41 plus the
     * learn-more length. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
     */
    private CharSequence buildPrivateModeDescription(Resources res) {
        if (mShowPrivateModeDescription) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(res.getString(R.string.settings_private_mode_description));
            builder.append(" ");
            int start = builder.length();
            builder.append(res.getString(R.string.learn_more));
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(DeprecationUtil.getColor(res, R.color.highlight_blue)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return builder;
        } else {
            return null;
        }
    }

    /**
     * Maps the configured night mode to its string resource through NightModeTextUtil.
     */
    private String nightModeText() {
        return getString(NightModeTextUtil.getNightModeSettingName(mAceConfiguration.getNightMode()));
    }

    /**
     * MILES gives the imperial label; any other unit value gives the metric label.
     */
    private String pluralDistanceText() {
        return getString(mAceConfiguration.getUnits() == DistanceUnits.MILES
                ? R.string.units_imperial_label
                : R.string.units_metric_label);
    }

    /**
     * The on-screen back row runs the same onBackPressed as the hardware button and ignores its
     * return value.
     */
    private void setBackButton(View v) {
        View backView = v.findViewById(R.id.back_button);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView bodyText = backView.findViewById(
                R.id.back_button_text_view);
        bodyText.setText(getString(R.string.menu_settings));
    }

    /**
     * Only informs the user; nothing here restarts the app.
     */
    private void showRestartDialog() {
        DialogHelper.forActivity(getActivity()).messageDialog(R.string.restart_title, R.string.restart_message).show();
    }

    /**
     * The click has already unchecked the box before this dialog opens. Cancel and dismiss rebuild
     * the rows, so the checkbox snaps back to the still-allowed config value. Only confirm stores
     * false.
     */
    private void showDisableAnalyticsDialog() {
        DialogHelper helper = DialogHelper.forActivity(getActivity());
        helper.cancelConfirmDialog(R.string.settings_turn_off_title, R.string.settings_turn_off_description_analytics)
                .confirmText(R.string.turn_off)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserCancel() {
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_CANCEL_CLICKED);
                        updateAllViews();
                    }

                    @Override
                    public void onUserConfirm() {
                        // Once analytics is set to false, the rebuilt row keeps the box unchecked.
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_TURN_OFF_CLICKED);
                        mAceConfiguration.setAnalyticsAllowed(false);
                    }

                    @Override
                    public void onUserDismiss() {
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_ANALYTICS_DIALOG_DISMISSED);
                        updateAllViews();
                    }
                });
    }

    /**
     * Same flow as the analytics dialog. Confirm also shows the restart notice before crash
     * reporting is switched off in the config.
     */
    private void showDisableCrashReportingDialog() {
        DialogHelper helper = DialogHelper.forActivity(getActivity());
        helper.cancelConfirmDialog(R.string.settings_turn_off_title, R.string.settings_turn_off_description_crash_reporting)
                .confirmText(R.string.turn_off)
                .show(new DialogHelper.ConfirmationDialogListener() {
                    @Override
                    public void onUserCancel() {
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_CANCEL_CLICKED);
                        updateAllViews();
                    }

                    @Override
                    public void onUserConfirm() {
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_TURN_OFF_CLICKED);
                        showRestartDialog();
                        mAceConfiguration.setCrashReportingEnabled(false);
                    }

                    @Override
                    public void onUserDismiss() {
                        EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_CRASH_REPORTING_DIALOG_DISMISSED);
                        updateAllViews();
                    }
                });
    }

    /**
     * Plain row without a caption colour.
     */
    private void setUpRow(View row, String primaryText, String secondaryText, SettingActionType actionType, View.OnClickListener onClickListener) {
        setUpRow(row, primaryText, secondaryText, null, actionType, onClickListener);
    }

    /**
     * A null tag leaves any earlier tag on the row in place. The click listener is replaced in
     * every case.
     */
    private void setUpRow(View row, String primaryText, String secondaryText, Integer fontColor, SettingActionType tag, View.OnClickListener clickListener) {
        setUpRowText(row, primaryText, secondaryText, fontColor);
        if (tag != null) {
            row.setTag(tag);
        }
        row.setOnClickListener(clickListener);
    }

    /**
     * Visible checkbox row with no secondary-text click.
     */
    private void setUpCheckboxRow(View row, CharSequence primaryText, CharSequence secondaryText, Integer fontColor, SettingActionType tag, boolean checkedState, View.OnClickListener clickListener) {
        setUpCheckboxRow(row, primaryText, secondaryText, fontColor, tag, checkedState, clickListener, true, null);
    }

    /**
     * The secondary text gets the same tag as the checkbox, so the secondary listener can dispatch
     * on it.
     */
    private void setUpCheckboxRow(View row, CharSequence primaryText, CharSequence secondaryText, Integer fontColor, SettingActionType tag, boolean payloadCheckedState, View.OnClickListener onClickListener, boolean visible, View.OnClickListener onSecondaryClickListener) {
        setUpRowText(row, primaryText, secondaryText, fontColor);
        if (onSecondaryClickListener != null) {
            TextView secondaryTextView = (TextView) row.findViewById(R.id.secondary_text);
            secondaryTextView.setTag(tag);
            secondaryTextView.setOnClickListener(onSecondaryClickListener);
        }
        CheckBox checkbox = (CheckBox) row.findViewById(R.id.checkbox);
        // Removes any checked-change listener before setting the state, so the programmatic
        // setChecked cannot trigger one. User toggles are caught by the click listener set below.
        checkbox.setOnCheckedChangeListener(null);
        checkbox.setChecked(payloadCheckedState);
        checkbox.setTag(tag);
        checkbox.setOnClickListener(onClickListener);

        // Hides the whole row, not just the checkbox, when visible is false.
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * StringUtils.isBlank treats null, empty and whitespace-only captions alike and hides the
     * caption view. fontColor is a colour resource id, resolved here; null keeps the view's
     * current colour.
     */
    private void setUpRowText(View row, CharSequence primaryText, CharSequence secondaryText, Integer fontColor) {
        TextView primaryTextView = (TextView) row.findViewById(R.id.primary_text);
        primaryTextView.setText(primaryText);

        TextView secondaryTextView = (TextView) row.findViewById(R.id.secondary_text);
        if (StringUtils.isBlank(secondaryText)) {
            secondaryTextView.setVisibility(View.GONE);
        } else {
            secondaryTextView.setText(secondaryText);
            if (fontColor != null) {
                secondaryTextView.setTextColor(getResources().getColor(fontColor));
            }
            secondaryTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles plain row taps; checkbox taps go through SettingsOnCheckedChangeListener instead.
     * For home and work, the favorite type is stored before the search screen opens, because
     * handleFavoriteFormResult and trackCancelAddOrEdit read it later.
     */
    private void handleSettingsAction(SettingActionType tag) {
        switch (tag) {
            case ICON_AND_THEME_CHOOSER:
                SettingsItemFragment iconAndTheme = IconAndThemeFragment.newInstance();
                showSettingDetailFragmentForAction(iconAndTheme);
                break;
            case DISTANCE_UNIT_CHOOSER:
                SettingsItemFragment units = UnitsFragment.newInstance();
                showSettingDetailFragmentForAction(units);
                break;
            case MANAGE_SUB:
                showManageSubFragment();
                break;
            case AUDIO_SETTINGS:
                showAudioFragment();
                break;
            case CLEAR_SAVED_DATA_CHOOSER:
                SettingsItemFragment localData = LocalStorageFragment.newInstance();
                showSettingDetailFragmentForAction(localData);
                break;
            case NIGHT_MODE_CHOOSER:
                SettingsItemFragment nightMode = NightModeFragment.newInstance();
                showSettingDetailFragmentForAction(nightMode);
                break;
            case ADD_EDIT_HOME_ADDRESS:
                mFavoriteTypeCurrentlyResolving = Address.FavoriteType.HOME;
                showRfcaFragment();
                break;
            case ADD_EDIT_WORK_ADDRESS:
                mFavoriteTypeCurrentlyResolving = Address.FavoriteType.WORK;
                showRfcaFragment();
                break;
            default:
                // An unexpected tag is logged, not thrown, so a mis-tagged row does nothing
                // visible.
                ErrorConditionLogger.logException(new ErrorLoggingException("unrecognized setting type: " + tag));
                break;
        }
    }

    /**
     * Only PRIVATE_MODE_CHECK opens a page, using the learn-more URL from EndpointProvider. Every
     * other tag is ignored.
     */
    private void handleSettingsSecondaryTextClick(SettingActionType tag) {
        switch (tag) {
            case PRIVATE_MODE_CHECK:
                EventPublicationService.publish(AceEventAction.SETTINGS_PRIVATE_MODE_LEARN_MORE_CLICKED);
                UiUtil.launchWebsite(getActivity(),
                        EndpointProvider.getInstance(getActivity()).get(ServiceUris.Property.PRIVATE_MODE_LEARN_MORE_URL));
                break;
            default:
                // secondary text click not handled for other types
                break;
        }
    }

    /**
     * Adds the detail screen over the settings screen without a back stack entry. It is removed
     * only by tag, in removeSettingDetailFragment. commitAllowingStateLoss lets this commit even
     * after state is saved, at the risk of the change being lost on restore.
     */
    private void showSettingDetailFragmentForAction(SettingsItemFragment fragment) {
        fragment.setTargetFragment(this, 0);
        getParentFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, SETTING_DETAIL_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Same pattern as the detail screen, under the audio tag.
     */
    private void showAudioFragment() {
        Fragment fragment = AudioSettingsFragment.newInstance();
        fragment.setTargetFragment(this, 0);
        getParentFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, AUDIO_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Same pattern, under the manage subscription tag.
     */
    private void showManageSubFragment() {
        Fragment fragment = ManageSubFragment.newInstance();
        fragment.setTargetFragment(this, 0);
        getParentFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, MANAGE_SUB_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Opens the RfcFragment with an empty first argument, the favorite search hint, no layers bar,
     * the search symbol, the current map extent and charcoal colour. Its results come back through
     * onSelectResult, onSearch and onCancel.
     */
    private void showRfcaFragment() {
        Fragment fragment = RfcFragment.newInstance("",
                getResources().getString(R.string.add_fav_search_hint),
                RfcFragment.LayersBarPolicy.ALWAYS_OFF,
                RfcFragment.SymbolInfo.searchSymbol(),
                mCurrentMapExtent,
                DeprecationUtil.getColor(getResources(), R.color.charcoal));
        fragment.setTargetFragment(this, 0);
        getParentFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, fragment, RFC_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * Implements {@link com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks#onSelectResult(com.solviren.android.ace.searchahead.SearchAheadResult)}
     */
    @Override
    public void onSelectResult(SearchAheadResult result) {
        // Three paths. An already resolved address is saved at once. The current-location
        // placeholder is located and geocoded first. Any other result is searched by its one-line
        // text.
        if (result.getAddress().isResolved()) {
            handleAddressSelected(result.getAddress());
        } else if (ResourcesBasedCurrentLocationHelper.forResources(getResources())
                .isCurrentLocationPlaceholder(result.getAddress())) {
            FragmentActivity context = getActivity();
            // Collects what resolving the current location needs: the activity, the app's location
            // service, dialogs, provider checks and permission handling.
            OnDemandLocationRetriever onDemandLocationRetriever = new OnDemandLocationRetriever(
                    context,
                    App.app.getLocationService(),
                    DialogHelper.forActivity(context),
                    LocationProviderChecker.forContext(getContext()),
                    PermissionUtil.forActivity(context));
            ResolveCurrentLocationUiUtil.resolveCurrentLocation(
                    SnackbarHelper.forView(getView()),
                    SettingsHelper.forContext(getContext()),
                    onDemandLocationRetriever,
                    LatLngToAddressConverter.forConvertingCurrentLocation(new FavoritesManager(getContext())),
                    new ResolveCurrentLocationUiUtil.GeocodeCurrentLocationCallback() {
                        @Override
                        public void onSuccess(Location location, Address address) {
                            // Saves the geocoded address just as a directly chosen one would be
                            // saved.
                            handleAddressSelected(address);
                        }

                        // On failure nothing changes; the RfcFragment stays open and the favorite
                        // type stays set, so the user can try again.
                        @Override
                        public void onFailure() {
                        }
                    });
        } else {
            // Example case: Search Ahead result selected from list.
            resolveWithSearch(AddressDisplayUtil.getAddressAsSingleLine(result.getAddress(), true));
        }
    }

    /**
     * Implements {@link com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks#onSearch(String)}
     */
    @Override
    public void onSearch(String query) {
        // Example case: User pressed search button on keyboard
        resolveWithSearch(query);
    }

    /**
     * The search screen opens with the layers bar off.
     */
    @Override
    public void onSelectLayer(CategoryItem item) {
        // unused
    }

    /**
     * Implements {@link com.solviren.android.ace.ui.rfca.RfcFragmentCallbacks#onCancel()}
     */
    @Override
    public void onCancel() {
        // Tracking must come first, because trackCancelAddOrEdit reads
        // mFavoriteTypeCurrentlyResolving, which returnFromAddEditAction then clears. In the
        // reverse order a home cancel would be reported as work.
        trackCancelAddOrEdit();
        returnFromAddEditAction();
    }

    /**
     * Implements {@link com.solviren.android.ace.search.ResultListFragment.ResultListFragmentCallbacks#onResultsListClosed()}
     */
    @Override
    public void onResultsListClosed() {
        // Tracks a cancel but only pops the list. The RfcFragment and the favorite type stay in
        // place, so the user can search again.
        trackCancelAddOrEdit();
        removeResultListFragment();
        mResultsListTrackingEventGenerator.handleResultsListClosed();
    }

    /**
     * Implements {@link com.solviren.android.ace.search.ResultListFragment.ResultListFragmentCallbacks#onShowMoreResultsClicked()}
     */
    @Override
    public void onShowMoreResultsClicked() {
    }

    /**
     * Implements {@link com.solviren.android.ace.search.ResultListFragment.ResultListFragmentCallbacks#onResultsItemSelected(com.solviren.android.ace.address.Address)}
     */
    @Override
    public void onResultsItemSelected(Address address) {
        // The list goes first, then the selection is tracked, then the address is saved, which
        // also closes the RfcFragment.
        removeResultListFragment();
        mResultsListTrackingEventGenerator.handleItemSelected(address);
        handleAddressSelected(address);
    }

    /**
     * Implements {@link com.solviren.android.ace.settings.SettingsItemFragmentCallbacks#onActionComplete()}
     */
    @Override
    public void onActionComplete() {
        // Called by a detail screen when it finishes; removes it only if one is present under its
        // tag.
        if (hasSettingDetailFragment()) {
            removeSettingDetailFragment();
        }
    }

    /**
     * Implements {@link com.solviren.android.ace.settings.SettingsItemFragmentCallbacks#onItemExitPressed()}
     */
    @Override
    public void onItemExitPressed() {
        if (hasSettingDetailFragment()) {
            removeSettingDetailFragment();
        }
    }

    /**
     * Implements {@link com.solviren.android.ace.settings.AudioFragmentCallbacks#onAudioFragmentExitPressed()}
     */
    @Override
    public void onAudioFragmentExitPressed() {
        // The audio screen leaves only through this check-then-remove pair.
        if (hasAudioFragment()) {
            removeAudioFragment();
        }
    }

    //Implements {@link com.solviren.android.ace.settings.ManageSubFragmentCallbacks#onManageSubFragmentExitPressed()}
    @Override
    public void onManageSubFragmentExitPressed() {
        if (hasManageSubFragment()) {
            removeManageSubFragment();
        }
    }

    /**
     * Re-checks for null, so a call with no detail screen shown does nothing.
     */
    private void removeSettingDetailFragment() {
        SettingsItemFragment fragment = findSettingDetailFragment();
        if (fragment != null) {
            getParentFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void removeAudioFragment() {
        AudioSettingsFragment fragment = findAudioFragment();
        if (fragment != null) {
            getParentFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void removeManageSubFragment() {
        ManageSubFragment fragment = findManageSubFragment();
        if (fragment != null) {
            getParentFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }


    private boolean hasSettingDetailFragment() {
        return findSettingDetailFragment() != null;
    }

    private boolean hasAudioFragment() {
        return findAudioFragment() != null;
    }

    private boolean hasManageSubFragment() {
        return findManageSubFragment() != null;
    }

    /**
     * Returns null when no fragment carries the tag, which the has methods turn into false.
     */
    private SettingsItemFragment findSettingDetailFragment() {
        return (SettingsItemFragment) getParentFragmentManager().findFragmentByTag(SETTING_DETAIL_FRAGMENT_TAG);
    }

    private AudioSettingsFragment findAudioFragment() {
        return (AudioSettingsFragment) getParentFragmentManager().findFragmentByTag(AUDIO_FRAGMENT_TAG);
    }

    private ManageSubFragment findManageSubFragment() {
        return (ManageSubFragment) getParentFragmentManager().findFragmentByTag(MANAGE_SUB_FRAGMENT_TAG);
    }

    /**
     * Performs a backward hardware button press.
     * @return True if this backward press was "consumed" (i.e. handled by sub-elements of this fragment),
     * otherwise false (i.e. if this event should be handled by super elements/activities).
     */
    public boolean onBackPressed() {
        // The order decides which child screen consumes back: audio first, then manage subscription,
        // then a detail screen, then the result list, then the search box. Only after those does
        // back leave settings.
        // The audio, manage subscription and detail screens decide for themselves whether they
        // consume it.
        if (hasAudioFragment()) {
            return findAudioFragment().onBackPressed();
        }
        if (hasManageSubFragment()) {
            return findManageSubFragment().onBackPressed();
        }
        if (hasSettingDetailFragment()) {
            return findSettingDetailFragment().onBackPressed();
        } else if (hasResultListFragment()) {
            // The result list is the only screen here added with addToBackStack, so popping
            // removes it.
            removeResultListFragment();
            return true;
        } else if (hasRfcFragment()) {
            // Handled like the search screen's own cancel: a cancel event is tracked, the type is
            // cleared and the RfcFragment is closed.
            onCancel();
            return true;
        } else if (getCallbacks() != null) {
            // With no child screen open, the host decides how to leave settings.
            getCallbacks().onExitSettings();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Updates the view when home has been saved.
     */
    public void onEvent(HomeSavedEvent event) {
        // A failed save leaves mHome and the rows as they were.
        if (event.isSuccess()) {
            mHome = event.getModel();
            updateSavedView(event);
        }
    }

    /**
     * Same as the home handler, for the work address.
     */
    public void onEvent(WorkSavedEvent event) {
        if (event.isSuccess()) {
            mWork = event.getModel();
            updateSavedView(event);
        }
    }

    /**
     * Rebuilds the rows from mHome and mWork as they currently stand, on the main thread.
     */
    public void onEventMainThread(HomeRemovedEvent event) {
        updateAllViews();
    }

    public void onEventMainThread(WorkRemovedEvent event) {
        updateAllViews();
    }

    public void onEventMainThread(RemoveAllEvent event) {
        updateAllViews();
    }

    /**
     * Rebuilds through initView, so the view must still exist, which holds while the callbacks are
     * registered.
     */
    private void updateAllViews() {
        initView(getView());
    }

    /**
     * The event is only a trigger; the model has already been stored by the caller.
     */
    private void updateSavedView(SavedEvent event) {
        updateAllViews();
    }

    /**
     * Bound as the click listener on every checkbox row. It reads the box's state after the tap
     * and applies it to the config.
     */
    private class SettingsOnCheckedChangeListener implements View.OnClickListener {

        /**
         * Publishes a tracking event with the new enabled flag before acting, if the tag asks for
         * logging. For example, unchecking analytics logs false, then opens the confirm dialog.
         * The config changes only on confirm.
         */
        private void executeAction(SettingActionType tag, boolean isChecked) {
            IAceConfiguration config = mAceConfiguration;

            if (tag.shouldLogEventOnClick()) {
                TrackingEvent.Builder builder = new TrackingEvent.Builder(tag.getEventAction())
                        .data(AceEventData.AceEventParam.SETTING_IS_ENABLED, isChecked);

                EventPublicationService.publish(builder);
            }

            switch (tag) {
                // The setting is stored either way, but the restart notice appears only when it is
                // turned on.
                case PRIVATE_MODE_CHECK:
                    config.setPrivateModeEnabled(isChecked);
                    if (isChecked)
                        showRestartDialog();
                    break;
                case PRIVATE_MODE_ANALYTICS_CHECK:
                    // Switching off needs confirmation; switching on is applied straight away.
                    if (!isChecked)
                        showDisableAnalyticsDialog();
                    else
                        config.setAnalyticsAllowed(true);
                    break;
                case PRIVATE_MODE_CRASH_REPORTING_CHECK:
                    if (!isChecked)
                        showDisableCrashReportingDialog();
                    else
                        config.setCrashReportingEnabled(true);
                    break;
                case SHOW_SPEED_AND_LIMIT_CHECK:
                    config.setShouldShowSpeedAndSpeedLimit(isChecked);
                    break;
                case ALWAYS_SHOW_SPEED_CHECK:
                    config.setShouldAlwaysShowSpeed(isChecked);
                    break;
                case TRAFFIC_INFLUENCED_ROUTES_CHECK:
                    config.setUseTrafficInfluencedRoutes(isChecked);
                    break;
                case PERSPECTIVE_VIEW_IN_NAV_CHECK:
                    config.setShouldEnterPerspectiveViewInNav(isChecked);
                    break;
                case SHOW_POIS_ON_MAP_CHECK:
                    config.setShouldShowPoisOnMap(isChecked);
                    break;
                default:
                    // unknown action
                    break;
            }
        }

        @Override
        public void onClick(final View v) {
            // Responds to checkbox clicks rather than checked-state changes, since initView
            // sets the checked state itself.
            CheckBox checkBox = (CheckBox) v;
            // A checkbox toggles before its click listener runs, so this is the new state.
            boolean isChecked = checkBox.isChecked();
            SettingActionType tag = (SettingActionType) v.getTag();
            executeAction(tag, isChecked);
        }
    }

    /**
     * Bound to plain rows. It relies on initView giving each of them a non-null tag, since the tag
     * is used without a check.
     */
    private class SettingsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SettingActionType tag = (SettingActionType) v.getTag();

            // Logs the row's tracking action, if its tag asks for that, before any navigation
            // happens.
            if (tag.shouldLogEventOnClick()) {
                EventPublicationService.publish(new TrackingEvent(tag.getEventAction()));
            }

            handleSettingsAction(tag);
        }
    }

    /**
     * Dispatches caption taps by tag to handleSettingsSecondaryTextClick.
     */
    private class SettingsSecondaryTextOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SettingActionType tag = (SettingActionType) v.getTag();

            handleSettingsSecondaryTextClick(tag);
        }
    }

    /**
     * Searches locations within the current map extent, capped at 50 hits. Results go to
     * handleSearchResponse. A cancelled search does nothing, and the RfcFragment stays open.
     */
    private void resolveWithSearch(String query) {
        SearchInfo searchInfo = new SearchInfo.Builder(query, SearchType.LOCATION)
                .setMapBounds(mCurrentMapExtent)
                .setMaxHits(50)
                .build();
        mSearchSequence.start(
                searchInfo,
                new SearchSequence.SearchSequenceHandler() {
                    @Override
                    public void onSearchResultsFound(SearchResponse searchResponse) {
                        handleSearchResponse(searchResponse);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Checks in order. First, a search response with any non-null result list, even an empty one,
     * shows the list. Second, a geodiff with either list non-empty shows locations if present,
     * else search results. Third, non-empty locations save a single match directly or list
     * several. Otherwise nothing happens and the RfcFragment stays open. Example: a geodiff with
     * no locations and 3 search results lists those 3 under the similar-places title.
     */
    private void handleSearchResponse(SearchResponse searchResponse) {
        List<Address> locations = searchResponse.getLocations();
        List<Address> searchResults = searchResponse.getSearchResults();

        if (searchResponse.isSearch() && searchResults != null) {
            // Present the search results and allow user to choose.
            showDisambiguationFragment(searchResponse, searchResults);
        } else if (searchResponse.isGeodiff() && (CollectionUtils.isNotEmpty(searchResults) || CollectionUtils.isNotEmpty(locations))) {
            showDisambiguationFragment(searchResponse, CollectionUtils.isEmpty(locations) ? searchResults : locations);
        } else if (CollectionUtils.isNotEmpty(locations)) {
            if (locations.size() == 1) {
                // Found unique exact match, no disambiguation needed.
                handleAddressSelected(locations.get(0));
            } else {
                showDisambiguationFragment(searchResponse, locations);
            }
        }
    }

    /**
     * Wraps the full list in a single group. It is added to the back stack so
     * removeResultListFragment can pop it, and its opening is tracked with that same group.
     */
    private void showDisambiguationFragment(SearchResponse searchResponse, List<Address> fullList) {
        List<ResultsGroup> groups = Collections.singletonList(new ResultsGroup.Builder(fullList).build());

        Fragment f = ResultListFragment.newInstance(disambiguationResultsTitle(searchResponse), null, groups);
        f.setTargetFragment(this, 0);
        getParentFragmentManager().beginTransaction()
                .add(R.id.full_height_fragment_container, f, RESULT_LIST_FRAGMENT_TAG)
                .addToBackStack(null)
                .commitAllowingStateLoss();

        mResultsListTrackingEventGenerator.handleResultsListOpened(Collections.singletonList(buildResultInfo(searchResponse, groups.get(0))));
    }

    /**
     * A geodiff takes priority over the original query. A non-null query is formatted into the
     * select_result string; otherwise the generic search results title is used.
     */
    private String disambiguationResultsTitle(SearchResponse searchResponse) {
        if (searchResponse.isGeodiff()) {
            return getString(R.string.similar_places);
        }

        if (searchResponse.getOriginalQuery() != null) {
            return getString(R.string.select_result, searchResponse.getOriginalQuery());
        } else {
            return getString(R.string.search_results);
        }
    }

    /**
     * Pairs the shown group with the response's original query, most popular category and query
     * location for tracking.
     */
    private ResultInfo buildResultInfo(SearchResponse searchResponse, ResultsGroup resultsGroup) {
        ResultInfo.SearchResultInfo searchResultInfo = new ResultInfo.SearchResultInfo(
                resultsGroup,
                new ResultInfo.BasicSearchInfo(
                        searchResponse.getOriginalQuery(),
                        searchResponse.getMostPopularCategory(),
                        searchResponse.getQueryLocation()
                )
        );

        return searchResultInfo;
    }

    /**
     * Clears the favorite type first, so no later result is saved against a finished add or edit.
     */
    private void returnFromAddEditAction() {
        mFavoriteTypeCurrentlyResolving = null;
        closeRfcFragment();
    }

    private void closeRfcFragment() {
        // Removes the RFC fragment, if shown.
        RfcFragment rfcFragment = findRfcFragment();
        if (rfcFragment != null) {
            getParentFragmentManager().beginTransaction()
                    .remove(rfcFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pops the top back stack entry only when a result list is present under its tag.
     */
    private void removeResultListFragment() {
        if (hasResultListFragment()) {
            getParentFragmentManager().popBackStack();
        }
    }

    private boolean hasResultListFragment() {
        return findResultListFragment() != null;
    }

    private boolean hasRfcFragment() {
        return findRfcFragment() != null;
    }

    private ResultListFragment findResultListFragment() {
        return (ResultListFragment) getParentFragmentManager().findFragmentByTag(RESULT_LIST_FRAGMENT_TAG);
    }

    private RfcFragment findRfcFragment() {
        return (RfcFragment) getParentFragmentManager().findFragmentByTag(RFC_FRAGMENT_TAG);
    }

    /**
     * Records the address before saving it as a favorite, so both happen for every resolved
     * selection.
     */
    private void handleAddressSelected(Address address) {
        recordAddressUsed(address);
        handleFavoriteFormResult(address);
    }

    /**
     * Stored under the Poi category, whether the favorite is home or work.
     */
    private void recordAddressUsed(Address address) {
        RfcClient.getInstance(getActivity()).add(SearchDbModel.of(Category.Poi,
                AddressDisplayUtil.forResources(getResources()), address));
    }

    /**
     * With no favorite type pending, the result is logged and only the RfcFragment is closed. Home
     * and work each store the favorite under their category and label, show a confirmation and
     * publish a completion event. Every non-null path ends in returnFromAddEditAction, which
     * clears the type and closes the RfcFragment.
     */
    private void handleFavoriteFormResult(Address address) {
        if (mFavoriteTypeCurrentlyResolving == null) {
            ErrorConditionLogger.logException(new ErrorLoggingException("bad result"));
            closeRfcFragment();
        } else {
            FavoritesManager favoritesManager = new FavoritesManager(getActivity());
            switch (mFavoriteTypeCurrentlyResolving) {
                case HOME:
                    favoritesManager.addFavorite(address, Category.Home, mFavoriteTypeCurrentlyResolving, "Home", null);

                    favoritesManager.showNewFavoriteNotification(address, R.string.saved_home, getActivity(), R.string.ok, null);
                    EventPublicationService.publish(
                            AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.SETTINGS_ADD_EDIT_HOME_ADDRESS_COMPLETE, address));
                    break;
                case WORK:
                    favoritesManager.addFavorite(address, Category.Work, mFavoriteTypeCurrentlyResolving, "Work", null);

                    favoritesManager.showNewFavoriteNotification(address, R.string.saved_work, getActivity(), R.string.ok, null);
                    EventPublicationService.publish(
                            AceTrackingEventBuilderUtils.eventWithAddress(AceEventAction.SETTINGS_ADD_EDIT_WORK_ADDRESS_COMPLETE, address));
                    break;
                default:
                    ErrorConditionLogger.logException(new ErrorLoggingException(
                            "Unrecognized favorite type " + mFavoriteTypeCurrentlyResolving));
                    break;
            }
            returnFromAddEditAction();
        }
    }

    /**
     * Only a pending HOME reports a home cancel. WORK, and also null, report a work cancel.
     */
    private void trackCancelAddOrEdit() {
        AceEventAction action;

        if (Address.FavoriteType.HOME.equals(mFavoriteTypeCurrentlyResolving)) {
            action = AceEventAction.SETTINGS_ADD_EDIT_HOME_ADDRESS_CANCELED;
        } else {
            action = AceEventAction.SETTINGS_ADD_EDIT_WORK_ADDRESS_CANCELED;
        }

        EventPublicationService.publish(new TrackingEvent(action));
    }
}
