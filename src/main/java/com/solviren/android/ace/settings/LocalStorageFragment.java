/*
 * Offers a single settings option that clears recent searches and favorites. Tapping it publishes
 * a tracking event, clears the stored data through the RfcClient instance and shows a long toast.
 * Any tap then reports completion to the settings host.
 */
package com.solviren.android.ace.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solviren.android.ace.R;
import com.solviren.android.ace.localstorage.RfcClient;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

public class LocalStorageFragment extends SettingsItemFragment {
    /**
     * Serves both as the slot in the options array and as the list position checked on click, so
     * the array order and these constants must stay in step. Adding an option means growing the
     * array and adding a constant.
     */
    private static final int CLEAR_RECENTS_FAVORITES = 0;

    @Override
    public View getSettingsItemView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built in code rather than inflated, and the array adapter shows each
        // option string in the styled single-line item layout.
        ListView listView = new ListView(getActivity());

        String[] clearUserDataOptions = new String[1];
        clearUserDataOptions[CLEAR_RECENTS_FAVORITES] = getString(R.string.settings_clear_recent_searches_favorites);

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(getActivity(), R.layout.styled_simple_list_item_1, clearUserDataOptions);
        listView.setAdapter(optionsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleSelection(position);
            }
        });

        return listView;
    }

    private void handleSelection(int position) {
        // Only position 0 clears data; notifyActionComplete runs whatever the position.
        if(position == CLEAR_RECENTS_FAVORITES) {
            EventPublicationService.publish(
                    new TrackingEvent(
                            AceEventAction.CLEAR_SAVED_DATA_PAGE_CLEAR_ALL_SELECTED
                    )
            );
            clearRecentsFavorites();
            alert(R.string.settings_message_clear_recent_searches_favorites);
        }
        notifyActionComplete();
    }

    private void alert(int resId) {
        Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG).show();
    }

    private void clearRecentsFavorites() {
        // RfcClient.getInstance receives the current activity, so this must run while the fragment
        // is attached.
        RfcClient rfcClient = RfcClient.getInstance(getActivity());
        rfcClient.clearAll();
    }

    public static LocalStorageFragment newInstance() {
        return new LocalStorageFragment();
    }

    @Override
    public int getTitle() {
        return R.string.settings_clear_saved_data;
    }

    /*
     * Event tracking methods
     */

    @Override
    protected void trackBackPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.CLEAR_SAVED_DATA_PAGE_BACK_PRESSED
                )
        );
    }

    @Override
    protected void trackUpPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.CLEAR_SAVED_DATA_PAGE_UP_PRESSED
                )
        );
    }

}
