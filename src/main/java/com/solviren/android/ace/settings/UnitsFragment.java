/*
 * Shows a two-row single-choice list, imperial then metric, that reads and writes the app
 * configuration's distance units. The base fragment's onCreateView calls getSettingsItemView to
 * build the list, and onActivityCreated later checks the row for the stored units and installs the
 * click listener. A click stores the chosen unit, publishes a tracking event with the matching
 * unit of measure, and calls notifyActionComplete. Row order is the shared rule: index 0 means
 * miles and imperial, and index 1 means kilometers and metric, in the label list,
 * getSelectedIndex, getSelectedUnit and handleSelection alike.
 */
package com.solviren.android.ace.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.CheckedTextViewArrayAdapter;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.navigation.distance.DistanceUnits;

import java.util.ArrayList;
import java.util.List;

public class UnitsFragment extends SettingsItemFragment {

    private ListView mListView;

    private IAceConfiguration getAceConfiguration() {
        return ((App) getActivity().getApplicationContext()).getConfig();
    }

    /**
     * Maps the stored units back to a row: KILOMETERS gives 1, and any other value, null included,
     * gives 0, which shows as imperial.
     */
    private int getSelectedIndex() {
        return getAceConfiguration().getUnits() == DistanceUnits.KILOMETERS ? 1 : 0;
    }

    /**
     * ListView item click handler.
     *
     * @param index The index of the clicked item.
     */
    private void handleSelection(int index) {
        getAceConfiguration().setUnits(getSelectedUnit(index));
        // Derived from the index rather than from the stored unit, so it relies on the same row
        // order; for example, tapping row 1 stores KILOMETERS and publishes METRIC.
        AceEventData.UnitOfMeasure unitOfMeasure = index == 0 ? AceEventData.UnitOfMeasure.IMPERIAL : AceEventData.UnitOfMeasure.METRIC;
        EventPublicationService.publish(new TrackingEvent.Builder(
                AceEventAction.UNIT_CHOOSER_UNIT_SELECTED).data(AceEventData.AceEventParam.UNIT_OF_MEASURE, unitOfMeasure));
        notifyActionComplete();
    }

    @Override
    public View getSettingsItemView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here because the base onCreateView calls this method and adds the returned view to
        // its container, which happens before onActivityCreated reads mListView.
        mListView = new ListView(getActivity());
        List<String> stringList = new ArrayList<String>();
        stringList.add(getString(R.string.units_imperial_label));
        stringList.add(getString(R.string.units_metric_label));
        mListView.setAdapter(new CheckedTextViewArrayAdapter(getActivity(), stringList));
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Single choice mode is set before setItemChecked so that only the current unit's row
        // appears checked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setItemChecked(getSelectedIndex(), true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                handleSelection(pos);
            }
        });
    }


    private DistanceUnits getSelectedUnit(int pos) {
        // Any position other than 1 yields MILES, so row 0 and any unexpected position both select
        // imperial.
        return pos == 1 ? DistanceUnits.KILOMETERS : DistanceUnits.MILES;
    }

    public static UnitsFragment newInstance() {
        return new UnitsFragment();
    }

    @Override
    public int getTitle() {
        return R.string.settings_distance_units;
    }

    @Override
    protected void trackUpPressed() {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.UNIT_CHOOSER_UP_PRESSED));
    }

    @Override
    protected void trackBackPressed() {
        EventPublicationService.publish(new TrackingEvent(AceEventAction.UNIT_CHOOSER_BACK_PRESSED));
    }



}
