/*
 * Shows a warning through an Eggo when a route contains stops with nonspecific addresses, offering
 * to keep the destination or to search again. Showing publishes a tracking event with the total
 * and nonspecific stop counts. Each button publishes its own click event, and only "search again"
 * calls back to the caller. A boolean records whether the warning was last shown or hidden, and a
 * fixed tag ties hiding to this warning.
 */
package com.solviren.android.ace.navigation.display;

import android.content.Context;

import com.solviren.android.ace.R;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.ace.ui.Eggo;
import com.solviren.android.ace.ui.EggoOptions;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;

public class EggoBasedNonspecificAddressWarningDisplayer implements NonspecificAddressWarningDisplayer {

    /**
     * Tag given to the shown Eggo and reused in hideEggo, so hiding targets this warning by tag.
     */
    private static final String NONSPECIFIC_EGGO_WARNING_TAG = "NONSPECIFIC_EGGO_WARNING_TAG";

    private final Context mContext;
    private final Eggo mNonSpecificAddressEggo;

    /**
     * Set on show and cleared on hide; it tracks only calls made through this class.
     */
    private boolean mNonSpecificAddressEggoShown;

    public EggoBasedNonspecificAddressWarningDisplayer(Context context, Eggo nonSpecificAddressEggo) {
        ParamUtil.validateParamsNotNull(context, nonSpecificAddressEggo);
        // The application context is kept, and it is used only to read the message string.
        mContext = context.getApplicationContext();
        mNonSpecificAddressEggo = nonSpecificAddressEggo;
    }

    @Override
    public void displayNonspecificAddressWarning(
            int totalStops,
            int nonspecificStops,
            final NonspecificAddressWarningDisplayer.SearchAgainCallback callback) {

        // The callback is checked up front because the "search again" listener calls it later,
        // when the user taps the button.
        ParamUtil.validateParamNotNull(callback);

        EggoOptions options = new EggoOptions.Builder(mContext.getString(R.string.nonspecific_address_eggo_message))
                .leftActionButtonLabel(R.string.nonspecific_address_eggo_use_destination)
                .leftActionButtonListener(() -> {
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.NONSPECIFIC_ADDRESS_WARNING_USE_DESTINATION_CLICKED));
                })
                .rightActionButtonLabel(R.string.nonspecific_address_eggo_search_again)
                .rightActionButtonListener(() -> {
                    EventPublicationService.publish(new TrackingEvent(AceEventAction.NONSPECIFIC_ADDRESS_WARNING_SEARCH_AGAIN_CLICKED));
                    // The tracking event is published before the caller's callback runs.
                    callback.onSearchAgain();
                })
                .keepVisible()
                .tag(NONSPECIFIC_EGGO_WARNING_TAG)
                .build();
        mNonSpecificAddressEggo.showEggo(options);

        // The flag is set only after showEggo returns.
        mNonSpecificAddressEggoShown = true;

        // The event carries both counts, for example 5 total stops of which 2 are nonspecific.
        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.NONSPECIFIC_ADDRESS_WARNING_SHOWN)
                .data(AceEventData.AceEventParam.NUMBER_OF_STOPS_IN_ROUTE, totalStops)
                .data(AceEventData.AceEventParam.NUMBER_OF_NONSPECIFIC_STOPS_IN_ROUTE, nonspecificStops)
                .build());
    }

    @Override
    public void hideNonspecificAddressWarning() {
        mNonSpecificAddressEggo.hideEggo(NONSPECIFIC_EGGO_WARNING_TAG);
        mNonSpecificAddressEggoShown = false;
    }

    @Override
    public boolean didDisplayNonspecificAddressWarning() {
        // Reports the flag as left by the last show or hide call, not the current on-screen state
        // of the Eggo.
        return mNonSpecificAddressEggoShown;
    }
}
