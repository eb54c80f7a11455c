/*
 * Fetches a venue's event list through VenueEventsClient and pushes the result into the
 * VenueEventsView that is currently attached. The view attaches through takeView and detaches
 * through dropView. A response that arrives while no view is attached is dropped, and the external
 * listener is not called for it.
 */
package com.solviren.android.ace.ui.infosheet;

import android.view.View;

import com.android.volley.Response;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.ace.details.venue.VenueEventsClient;
import com.solviren.android.commoncore.util.ParamUtil;

import java.net.URL;

/**
 * Addressable presenter which brokers communication between a VenueEventsView and a VenueEventsClient.
 */
public class VenueEventsPresenter {

    private final VenueEventsClient mDataClient = new VenueEventsClient();
    /**
     * Hides the view when the list is null or empty, and shows it otherwise. It fills the view
     * only for a non-null list, then passes the same value on to the caller's listener.
     */
    private final Response.Listener<VenueEvents> mDataClientListener = new Response.Listener<VenueEvents>() {
        @Override
        public void onResponse(final VenueEvents venueEvents) {
            if (mView != null) {
                mView.setVisibility(venueEvents == null || venueEvents.isEmpty() ? View.GONE : View.VISIBLE);
                if (venueEvents != null) {
                    mView.setModel(venueEvents);
                }
                if (mExternalListener != null) {
                    mExternalListener.onResponse(venueEvents);
                }
            }
        }
    };
    private VenueEventsView mView;
    private Response.Listener<VenueEvents> mExternalListener;

    public void requestVenueEvents(URL eventsUrl, Response.Listener<VenueEvents> externalListener) {
        ParamUtil.validateParamNotNull(eventsUrl);
        // Each request replaces the stored external listener, so a response is reported to
        // whichever caller asked most recently.
        mExternalListener = externalListener;
        mDataClient.cancelLastAndIssueRequest(eventsUrl, mDataClientListener);
    }

    public void dropView(VenueEventsView venueEventsView) {
        // The argument is ignored, and any call clears the current view.
        mView = null;
    }

    public void takeView(VenueEventsView venueEventsView) {
        mView = venueEventsView;
    }
}
