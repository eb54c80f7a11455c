/*
 * Lets the user choose how night mode is set from a single-choice list whose rows follow the order
 * of mModes. The list view is built in getSettingsItemView, and onActivityCreated then checks the
 * row of the mode stored in the configuration and wires up clicks. A click stores the chosen mode,
 * publishes a tracking event carrying it and reports completion.
 */
package com.solviren.android.ace.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.common.collect.Lists;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.nightmode.NightModeType;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.tracking.EventParameterUtil;
import com.solviren.android.ace.ui.CheckedTextViewArrayAdapter;
import com.solviren.android.ace.ui.NightModeTextUtil;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ApiUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NightModeFragment extends SettingsItemFragment {

    /**
     * Fixed at construction and unmodifiable; list positions map one to one to its indexes, both
     * for the checked row and for clicks.
     */
    private final List<NightModeType> mModes;

    private ListView mListView;

    public NightModeFragment() {
        final List<NightModeType> modes = new ArrayList<>();

        // SYSTEM_DEFAULT is offered only when ApiUtil.has10() holds, and it then comes first, so
        // on such devices AUTOMATIC sits at position 1 instead of 0.
        if (ApiUtil.has10()) {
            modes.add(NightModeType.SYSTEM_DEFAULT);
        }

        modes.add(NightModeType.AUTOMATIC);
        modes.add(NightModeType.ON);
        modes.add(NightModeType.OFF);

        mModes = Collections.unmodifiableList(modes);
    }

    /**
     * The application wide access of IAceConfiguration.
     * @return The IAceConfiguration object that allows access to shared preferences.
     */
    private IAceConfiguration getAceConfiguration() {
        return ((App) getActivity().getApplicationContext()).getConfig();
    }

    private int getSelectedIndex() {
        final IAceConfiguration config = getAceConfiguration();
        final NightModeType currentMode = config.getNightMode();
        // indexOf returns -1 when the stored mode is not in mModes, for example SYSTEM_DEFAULT
        // where it was not added.
        return mModes.indexOf(currentMode);
    }

    private NightModeType getSelectedMode(final int index) {
        return mModes.get(index);
    }

    @Override
    public View getSettingsItemView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        mListView = new ListView(getActivity());
        // Lists.transform returns a lazy view, so each label is looked up through getString when
        // the adapter reads it rather than once here.
        mListView.setAdapter(new CheckedTextViewArrayAdapter(getActivity(), Lists.transform(mModes,
                nightModeType -> getString(NightModeTextUtil.getNightModeSettingName(nightModeType)))));
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on getSettingsItemView having assigned mListView before this runs.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setItemChecked(getSelectedIndex(), true);
        mListView.setOnItemClickListener((parent, view1, position, id) -> handleSelection(position));
    }

    private void handleSelection(final int position) {
        final IAceConfiguration config = getAceConfiguration();
        final NightModeType newMode = getSelectedMode(position);
        // The mode is saved before the event is published and completion is reported, so the
        // stored value is current when the host reacts.
        config.setNightMode(newMode);

        EventPublicationService.publish(
                new TrackingEvent.Builder(
                        AceEventAction.NIGHT_MODE_CHOOSER_MODE_SELECTED
                )
                        .data(
                                AceEventData.AceEventParam.NIGHT_MODE_TYPE,
                                EventParameterUtil.getNightModeEventData(newMode)
                        )
        );

        notifyActionComplete();
    }

    public static NightModeFragment newInstance() {
        return new NightModeFragment();
    }

    @Override
    public int getTitle() {
        return R.string.settings_night_mode;
    }

    /*
     * Event tracking methods
     */

    @Override
    protected void trackBackPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.NIGHT_MODE_CHOOSER_BACK_PRESSED
                )
        );
    }

    @Override
    protected void trackUpPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.NIGHT_MODE_CHOOSER_UP_PRESSED
                )
        );
    }

}
