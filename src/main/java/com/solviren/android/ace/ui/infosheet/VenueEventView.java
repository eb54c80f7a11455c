/*
 * Shows one venue event as a row with a two-line start time, the event name and a buy button whose
 * label includes the lowest price when one exists. The constructor inflates the row layout into
 * this view and binds its children, so setModel can be called right after construction. setModel
 * keeps the event and rewrites all three text areas. A buy click relies on setModel having run
 * first, because onBuyClicked reads the stored event's URL and hands it to UiUtil.launchWebsite.
 */
package com.solviren.android.ace.ui.infosheet;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviren.android.ace.R;
import com.solviren.android.ace.address.VenueEvent;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTimeFieldType;

/**
 * Viewgroup hosting a representation of a single venue event and requisite buy button.
 */
public class VenueEventView extends RelativeLayout {

    /**
     * Gives a primary line such as "Mar 7" and, below, a secondary line such as "Sat 8:30 PM".
     */
    static final String PRIMARY_DATE_FORMAT_STRING = "MMM d";
    static final String SECONDARY_DATE_FORMAT_STRING = "EEE h:mm a";
    /**
     * Both formatters are fixed to Locale.US, so month and weekday names come out in English
     * whatever the device locale is.
     */
    private static final SimpleDateFormat PRIMARY_DATE_FORMAT = new SimpleDateFormat(PRIMARY_DATE_FORMAT_STRING, Locale.US);
    private static final SimpleDateFormat SECONDARY_DATE_FORMAT = new SimpleDateFormat(SECONDARY_DATE_FORMAT_STRING, Locale.US);
    /**
     * Drops trailing zeros and keeps at most two decimals: 25.0 becomes "25", 19.5 becomes "19.5"
     * and 12.349 becomes "12.35".
     */
    private static final DecimalFormat PRICE_FORMAT = new DecimalFormat("####.##");
    @Bind(R.id.start_primary)
    protected TextView mPrimaryStartTextView;
    @Bind(R.id.start_secondary)
    protected TextView mSecondaryStartTextView;
    @Bind(R.id.name)
    protected TextView mNameTextView;
    @Bind(R.id.buy_button)
    protected Button mBuyButton;
    /**
     * The event last passed to setModel, which onBuyClicked reads.
     */
    private VenueEvent mVenueEvent;

    public VenueEventView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueEventView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot set to true, the layout's children go inside this RelativeLayout, and
        // binding has to come after inflation because ButterKnife finds the ids among those
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_venue_event, this, true);
        ButterKnife.bind(this);
    }

    private void setBuyButtonText(VenueEvent venueEvent) {
        String buyButtonText;
        if (venueEvent.hasLowestPrice()) {
            // The price is formatted before it is inserted into the HTML string resource, and the
            // result is trimmed before Html.fromHtml turns its markup into styled text.
            String string = getResources().getString(R.string.details_upcoming_event_button_with_price_html,
                    PRICE_FORMAT.format(venueEvent.getLowestPrice()));
            buyButtonText = string.trim();
        } else {
            buyButtonText = getResources().getString(R.string.details_upcoming_event_button_no_price_html);
        }
        mBuyButton.setText(Html.fromHtml(buyButtonText));
    }

    private void setStartText(VenueEvent venueEvent) {
        // A missing start, or one whose type has no hour-of-day field, shows the TBD text and
        // blanks the secondary line, so a reused row never keeps an earlier time.
        if (venueEvent.getStart() == null || !venueEvent.getStart().isSupported(DateTimeFieldType.hourOfDay())) {
            mPrimaryStartTextView.setText(getResources().getString(R.string.datails_upcoming_event_start_tbd));
            mSecondaryStartTextView.setText("");
        } else {
            // Both lines are formatted from the same start value after it is converted with
            // toDate.
            mPrimaryStartTextView.setText(PRIMARY_DATE_FORMAT.format(venueEvent.getStart().toDate()));
            mSecondaryStartTextView.setText(SECONDARY_DATE_FORMAT.format(venueEvent.getStart().toDate()));
        }
    }

    @OnClick
    protected void onBuyClicked() {
        // A link opens only when the URL text is non-blank and the context is an Activity, which
        // launchWebsite takes; otherwise the click does nothing.
        if (StringUtils.isNotBlank(mVenueEvent.getUrl().toString()) && getContext() instanceof Activity) {
            UiUtil.launchWebsite((Activity) getContext(), mVenueEvent.getUrl().toString());
        }
    }

    public void setModel(VenueEvent venueEvent) {
        // Null is rejected before anything is stored, and the three setters that follow overwrite
        // every bound field.
        ParamUtil.validateParamNotNull(venueEvent);
        mVenueEvent = venueEvent;
        setStartText(venueEvent);
        setNameText(venueEvent);
        setBuyButtonText(venueEvent);
    }

    private void setNameText(VenueEvent venueEvent) {
        mNameTextView.setText(venueEvent.getName());
    }
}
