/*
 * Shows every theme as an expanded group of its position icons and lets the user pick one icon.
 * The fragment fills and sorts mThemes, and the inner adapter reads that same list by index, so a
 * group position is an index into mThemes. A click on an icon applies its theme when it differs
 * from the active one, stores the icon's text in the configuration, publishes tracking events and
 * reports completion. A row is drawn checked only when its theme is active and its icon text
 * matches the configured icon.
 */
package com.solviren.android.ace.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.theme.AceTheme;
import com.solviren.android.ace.theme.PositionIcon;
import com.solviren.android.ace.theme.ThemeKeeper;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.text.FontProvider;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class IconAndThemeFragment extends SettingsItemFragment {

    private ExpandableListView mListView;

    /**
     * Shared by the fragment and its adapter; its order is the order of groups on screen and of
     * the groupPosition values that handleClick receives.
     */
    private final List<AceTheme> mThemes = new ArrayList<>();

    private View mStoreButton;

    /**
     * The application wide access of IAceConfiguration.
     * @return The IAceConfiguration object that allows access to shared preferences.
     */
    private IAceConfiguration getAceConfiguration() {
        return ((App) getActivity().getApplicationContext()).getConfig();
    }

    @Override
    public View getSettingsItemView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_icon_and_theme, container, false);

        mListView = (ExpandableListView) rootView.findViewById(R.id.icons_and_themes_list);
        // The adapter keeps no copy of the themes and reads mThemes on each call, so it can be
        // attached before the list is filled below.
        final ExpandableListAdapter mAdapter = new ExpandableListAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                handleClick(groupPosition, childPosition);
                return true;
            }
        });

        // Cleared first because the view can be created again for the same fragment instance,
        // which would otherwise append every theme a second time.
        mThemes.clear();
        mThemes.addAll(ThemeKeeper.INSTANCE.getAllThemes());
        // The default theme goes last, the others are sorted by title
        Collections.sort(mThemes, new Comparator<AceTheme>() {
            @Override
            public int compare(AceTheme left, AceTheme right) {
                // A theme with id "default" compares greater than any other. For titles "Night",
                // "default" and "Day" the order becomes Day, Night, default. Other titles use
                // String.compareTo, which is case-sensitive.
                if(left.getId().equals("default")) {
                    return 1;
                } else if(right.getId().equals("default")) {
                    return -1;
                } else {
                    return left.getTitle().compareTo(right.getTitle());
                }
            }
        });

        // Runs after the list is filled and sorted, so getGroupCount covers every theme. Each
        // group is expanded so all icons show without tapping headers.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.expandGroup(i);
        }

        applyTheme();

        return rootView;
    }

    private void handleClick(int groupPosition, int childPosition) {
        // groupPosition indexes mThemes and childPosition indexes that theme's icon list, the same
        // lookup the adapter's getChild uses.
        final AceTheme mThemeChoice = mThemes.get(groupPosition);
        final PositionIcon mIconChoice = mThemeChoice.getPositionIcons().get(childPosition);

        // The theme is applied and its change event published only when the chosen theme is not
        // already active. The icon is stored and its event published on every click, even on the
        // icon already chosen.
        if (mThemeChoice.getId() != ThemeKeeper.INSTANCE.getActiveThemeId()) {
            ThemeKeeper.INSTANCE.applyTheme(mThemeChoice.getId());
            logThemeChangeEvent(mThemeChoice, mIconChoice);
        }

        // Stored as the icon's text, which getChildView later compares with the configured icon to
        // decide the checkmark.
        getAceConfiguration().setPositionIcon(mIconChoice.getText());
        logIconChangeEvent(mIconChoice);
        notifyActionComplete();
    }

    /*
     * Event tracking methods
     */

    private void logIconChangeEvent(PositionIcon selectedIcon) {
        EventPublicationService.publish(
                new TrackingEvent.Builder(
                        AceEventAction.ICON_CHOOSER_POSITION_ICON_SELECTED
                )
                        .data(
                                AceEventData.AceEventParam.POSITION_ICON_NAME,
                                selectedIcon.getText()
                        )
                        .build()
        );
    }

    /**
     * Carries both the chosen icon's name and the theme's title under their own event parameters.
     */
    private void logThemeChangeEvent(AceTheme selectedTheme, PositionIcon selectedIcon) {
        EventPublicationService.publish(
                new TrackingEvent.Builder(
                        AceEventAction.MANUAL_THEME_CHANGE
                )
                        .data(
                                AceEventData.AceEventParam.POSITION_ICON_NAME,
                                selectedIcon.getText()
                        )
                        .data(
                                AceEventData.AceEventParam.THEME_NAME,
                                selectedTheme.getTitle()
                        )
        );
    }

    public static IconAndThemeFragment newInstance() {
        return new IconAndThemeFragment();
    }

    @Override
    public View getHeaderButton() {
        return mStoreButton;
    }

    @Override
    public int getTitle() {
        return R.string.settings_icon_and_theme;
    }

    @Override
    protected void trackBackPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.ICON_CHOOSER_BACK_PRESSED
                )
        );
    }

    @Override
    protected void trackUpPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.ICON_CHOOSER_UP_PRESSED
                )
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class ExpandableListAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater mInflater;

        public ExpandableListAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mThemes.get(groupPosition).getPositionIcons().get(childPosition);
        }

        /**
         * Ids are plain positions, which matches hasStableIds reporting false.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mThemes.get(groupPosition).getPositionIcons().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mThemes.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mThemes.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
                ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.icons_and_themes_list_item, null);
            }
            AceTheme theme = mThemes.get(groupPosition);
            PositionIcon icon = theme.getPositionIcons().get(childPosition);

            // Every field of the row is set on each bind, because a recycled view still shows
            // whatever position it last held.
            final ImageView img = (ImageView) view.findViewById(R.id.list_item_icon);
            img.setBackground(icon.getDrawable());
            // StringUtils.equals treats two nulls as equal and one null as unequal, so a row is
            // checked only when both the theme id equals the active theme's id and the icon text
            // equals the configured icon's text.
            boolean isSelected = StringUtils.equals(theme.getId(), ThemeKeeper.INSTANCE.getActiveTheme().getId()) && 
                    StringUtils.equals(icon.getText(), getAceConfiguration().getPositionIcon().getText());
            final CheckedTextView txt = (CheckedTextView) view.findViewById(R.id.list_item_checked_text_view);
            txt.setTypeface(FontProvider.get().getFont(FontProvider.FontType.REGULAR));
            txt.setText(icon.getText());
            txt.setChecked(isSelected);
            return view;
        }

        /**
         * Group headers show only the theme title and reuse a recycled view in the same way as
         * child rows.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
            if (view == null) {
                view = mInflater.inflate(R.layout.icons_and_themes_list_header, null);
            }
            final AceTheme theme = mThemes.get(groupPosition);
            final TextView txt = (TextView) view.findViewById(R.id.list_item_header);
            txt.setText(theme.getTitle());
            return view;
        }

    }
}
