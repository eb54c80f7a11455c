/*
 * Maps a failed reroute's reason to a localized message from the app's resources. The checks run
 * in a fixed order, so a reason that is both an SDK error and offline gets the SDK message. A
 * reason that matches none of the checks gets the generic message.
 */
package com.solviren.android.navigation.voice;

import android.content.res.Resources;

import com.solviren.android.maps.R;
import com.solviren.android.navigation.RouteErrorReason;

/**
 * The text shown and spoken when a reroute during navigation fails.
 */
public final class RerouteErrorMessageUtil {

    private RerouteErrorMessageUtil() {
    }

    public static String getRerouteErrorTextFromFailureReason(Resources resources, RouteErrorReason failureReason) {
        if (failureReason.isInternalSdkError()) {
            return resources.getString(R.string.sdk_problem);
        } else if (failureReason.isOfflineError()) {
            return resources.getString(R.string.no_internet_try_again);
        } else if (failureReason.isKnownRouteProblem()) {
            return resources.getString(R.string.bad_route_service_error_message);
        } else {
            return resources.getString(R.string.generic_route_service_error_message);
        }
    }
}
