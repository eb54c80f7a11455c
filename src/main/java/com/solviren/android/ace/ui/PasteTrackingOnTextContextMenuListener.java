/*
 * Publishes a tracking event through the shared publication service each time the chosen context
 * menu item is paste.
 */
package com.solviren.android.ace.ui;

import android.content.Context;

import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

/**
 * Tracks a paste into a search field.
 */
public class PasteTrackingOnTextContextMenuListener implements AceEditText.OnTextContextMenuListener {

    public PasteTrackingOnTextContextMenuListener(Context context) {
    }

    @Override
    public void onTextContextMenuItem(int id) {
        // Only the platform paste id counts; cut, copy and select-all pass through without an
        // event.
        if (id == android.R.id.paste) {
            EventPublicationService.publish(new TrackingEvent(AceEventAction.SEARCH_TERM_PASTED));
        }
    }
}
