/*
 * Shows up to seven venue events as a list with a fixed height, each row being a VenueEventView.
 * The view owns a VenueEventsPresenter, registers with it while attached to a window and
 * unregisters on detach. The presenter calls setModel when event data arrives. Callers reach the
 * presenter through getPresenter to start a request.
 */
package com.solviren.android.ace.ui.infosheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.VenueEvent;
import com.solviren.android.ace.address.VenueEvents;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical list of events at a venue.
 */
public class VenueEventsView extends LinearLayout {

    /**
     * Caps the rows shown: with 10 events only the first 7 appear, and with 3 events all 3 appear.
     */
    private static final int STARTING_EVENTS_DISPLAY_COUNT = 7;
    private final VenueEventsPresenter mPresenter = new VenueEventsPresenter();
    @Bind(R.id.event_list)
    protected ListView mVenueEvents;

    public VenueEventsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueEventsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_venue_events, this, true);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mPresenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping before calling super stops later responses from updating a detached view.
        mPresenter.dropView(this);
        super.onDetachedFromWindow();
    }

    public void setModel(final VenueEvents venueEvents) {
        ParamUtil.validateParamNotNull(venueEvents);
        int displayCount = Math.min(venueEvents.getEvents().size(), STARTING_EVENTS_DISPLAY_COUNT);

        // Copies only the first displayCount events, so the adapter's count never goes above the
        // cap.
        final List<VenueEvent> backsEvents = new ArrayList<>(venueEvents.getEvents().subList(0, displayCount));
        mVenueEvents.setAdapter(new ArrayAdapter<VenueEvent>(getContext(), R.layout.view_venue_event, backsEvents) {

            @Override
            public View getView(final int position, final View convertView, final ViewGroup parent) {
                // Reuses a recycled row when one is passed in; otherwise it builds a
                // VenueEventView directly rather than inflating the layout id given to the
                // adapter.
                View view = convertView != null ? convertView : new VenueEventView(getContext(), null);

                // The position is always below displayCount, so indexing the full list gives the
                // same event as the copied list.
                VenueEvent event = venueEvents.getEvents().get(position);
                ((VenueEventView) view).setModel(event);
                return view;
            }
        });

        // Sizes the list to show every row without scrolling, using each row's height plus its top
        // and bottom margins. For example, 7 rows with a 60px height and a 4px margin give 7*60 +
        // 4*7*2 = 476px.
        mVenueEvents.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.venue_event_height) * displayCount
                + getResources().getDimensionPixelSize(R.dimen.venue_event_top_bottom_margin) * displayCount * 2;
    }

    public VenueEventsPresenter getPresenter() {
        return mPresenter;
    }
}
