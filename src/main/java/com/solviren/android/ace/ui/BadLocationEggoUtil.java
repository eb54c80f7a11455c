/*
 * Turns a set of bad-location reasons into a user-facing message and publishes a tracking event
 * when that message is shown. The text choice depends only on whether NO_LOCATION is present. The
 * event reduces the set to a single reason and adds the location's rounded accuracy and its age in
 * minutes, or a localized "none" value for both when there is no location.
 */
package com.solviren.android.ace.ui;

import android.content.res.Resources;

import com.solviren.android.ace.R;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.model.Location;
import com.solviren.android.commoncore.util.ParamUtil;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BadLocationEggoUtil {

    public static String getBadLocationEggoText(Set<LocationPrecisionValidator.BadLocationReason> reasons, Resources resources) {
        String message;
        // Any set without NO_LOCATION, including an empty one, gets the inaccurate-or-old message.
        if (reasons.contains(LocationPrecisionValidator.BadLocationReason.NO_LOCATION)) {
            message = resources.getString(R.string.location_null_error_eggo_message);
        } else {
            message = resources.getString(R.string.location_inaccurate_or_old_error_eggo_message);
        }
        return message;
    }

    public static void trackBadLocationEggoShown(Location location, Set<LocationPrecisionValidator.BadLocationReason> reasons, Resources resources) {
        // The reasons set is expected to be non-empty; it goes through ParamUtil.validateNotEmpty
        // before anything is read from it.
        ParamUtil.validateNotEmpty("Cannot track bad location eggo shown: No bad locations found.", reasons);
        AceEventData.InvalidLocationReason reason = null;
        // Later checks overwrite earlier ones, so NO_LOCATION is reported only when neither
        // INACCURATE nor OUTDATED is present. For example, {NO_LOCATION, OUTDATED} yields
        // OUTDATED, and a set with none of the three leaves reason null.
        if (reasons.contains(LocationPrecisionValidator.BadLocationReason.NO_LOCATION)) {
            reason = AceEventData.InvalidLocationReason.NO_LOCATION;
        }
        if (reasons.contains(LocationPrecisionValidator.BadLocationReason.INACCURATE)) {
            if (reasons.contains(LocationPrecisionValidator.BadLocationReason.OUTDATED)) {
                reason = AceEventData.InvalidLocationReason.INACCURATE_AND_OUTDATED;
            } else {
                reason = AceEventData.InvalidLocationReason.INACCURATE;
            }
        } else if (reasons.contains(LocationPrecisionValidator.BadLocationReason.OUTDATED)) {
            reason = AceEventData.InvalidLocationReason.OUTDATED;
        }

        EventData.ParamValue none = EventData.CustomValue.fromString(resources.getString(R.string.none));
        EventData.ParamValue accuracy = location == null ? none : EventData.CustomValue.fromInt(Math.round(location.getAccuracy()));
        // The conversion truncates to whole minutes, so 179,999 ms gives 2. The 0 for a null
        // location is never used, because ageMinutes falls back to none in that case.
        long minuteAge = location != null ? TimeUnit.MILLISECONDS.toMinutes(location.getAgeMillis()) : 0;
        EventData.ParamValue ageMinutes = location != null ? EventData.CustomValue.fromInt(Math.round(minuteAge)) : none;

        EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.BAD_LOCATION_EGGO_PRESENTED)
                .data(AceEventData.AceEventParam.BAD_LOCATION_REASON, reason)
                .data(AceEventData.AceEventParam.LOCATION_ACCURACY_IN_METERS, accuracy)
                .data(AceEventData.AceEventParam.LOCATION_AGE_IN_MINUTES, ageMinutes)
                .build());
    }
}
