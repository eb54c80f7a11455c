/*
 * Launches user feedback from an activity, either as a web form for a place or as an email for
 * general or Eggo feedback. The activity is held weakly, so each send first checks that it is
 * still reachable and silently does nothing otherwise. Endpoint URLs and the email recipient come
 * from EndpointProvider. Tracking identifiers are included only when isInEu() is false; otherwise
 * fixed placeholder text replaces them. Instances come only from getFor, which rejects null
 * arguments before the private constructor runs.
 */
package com.solviren.android.ace.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solviren.android.ace.EuUtil;
import com.solviren.android.ace.R;
import com.solviren.android.ace.address.AddressData;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.endpoints.EndpointProvider;
import com.solviren.android.ace.endpoints.ServiceUris;
import com.solviren.android.ace.ui.UiUtil;
import com.solviren.android.common.tracking.AmplitudeDeviceIdProvider;
import com.solviren.android.common.util.PackageUtil;
import com.solviren.android.commoncore.util.ParamUtil;

import java.lang.ref.WeakReference;

public class FeedbackUtil {

    /**
     * Weak so that this helper does not keep the activity reachable after it would otherwise be
     * collected; callers of get() must handle null.
     */
    private WeakReference<Activity> mActivityWeakReference;

    private EndpointProvider mEndpointProvider;
    private AmplitudeDeviceIdProvider mAmplitudeDeviceIdProvider;

    /**
     * Query parameter names and the form ID value that buildFeedbackUrl appends to the feedback
     * URL.
     */
    private final static String GENERIC_FEEDBACK_FORM_ID_KEY = "ticket_form_id";
    private final static String HELP_WITH_MOBILE_APPS_ID = "39334";
    private final static String FEEDBACK_APPLICATION_ID_KEY = "device";
    private final static String FEEDBACK_TRACKING_DEVICE_ID_KEY = "install";
    private static final String FEEDBACK_MQ_ID_KEY = "mqId";

    private IAceConfiguration mConfiguration;
    private final EuUtil mEuUtil;


    public static FeedbackUtil getFor(Activity activity, AmplitudeDeviceIdProvider amplitudeDeviceIdProvider,
                                      IAceConfiguration configuration, EuUtil euUtil) {
        // All four arguments are checked here, so the constructor and later calls can use the
        // fields without null checks.
        ParamUtil.validateParamsNotNull(activity, amplitudeDeviceIdProvider, configuration, euUtil);
        return new FeedbackUtil(activity, amplitudeDeviceIdProvider, configuration, euUtil);
    }

    private FeedbackUtil(Activity activity,
                         AmplitudeDeviceIdProvider amplitudeDeviceIdProvider,
                         IAceConfiguration configuration, EuUtil euUtil) {
        mActivityWeakReference = new WeakReference<>(activity);
        mEndpointProvider = EndpointProvider.getInstance(activity);
        mAmplitudeDeviceIdProvider = amplitudeDeviceIdProvider;
        mConfiguration = configuration;
        mEuUtil = euUtil;
    }

    public void sendPoiFeedback(AddressData addressData) {
        if (mActivityWeakReference.get() != null) {
            // When isInEu() is true, a fixed marker string is sent in place of the device ID, so
            // no device identifier goes into the URL.
            String trackingId = mEuUtil.isInEu()
                    ? "user-in-non-supported-locale"
                    : mAmplitudeDeviceIdProvider.getAmplitudeDeviceId();

            String poiFeedbackUrl = buildFeedbackUrl(mEndpointProvider, addressData, trackingId);
            UiUtil.launchWebsite(mActivityWeakReference.get(), poiFeedbackUrl);
        }
    }

    public void sendEggoFeedback() {
        sendFeedback(true);
    }

    public void sendGeneralFeedback() {
        sendFeedback(false);
    }


    /**
     * forEggo only selects which string resource becomes the second half of the subject; the
     * recipient, body and MIME type are the same for both kinds.
     */
    private void sendFeedback(boolean forEggo) {
        Activity activity = mActivityWeakReference.get();
        if (activity == null) {
            return;
        }

        int feedbackType = forEggo ? R.string.feedback_email_feedback_eggo : R.string.feedback_email_feedback_support;
        // Subject is the app-name string, a space, then the feedback-type string.
        String subject = activity.getString(R.string.feedback_email_android_mapquest) + " " +
                activity.getString(feedbackType);

        // Body is the bug info, then the identifier lines, then the footer; the message/rfc822
        // type asks for an email-capable app.
        Intent emailIntent = SendEmailUtil.createSendEmailIntent(subject, BugUtil.getAllInfo(activity) +
                getUniqueIds() + activity.getString(R.string.feedback_email_footer), "message/rfc822");
        emailIntent
                .putExtra(Intent.EXTRA_EMAIL,
                        new String[]{EndpointProvider.getInstance(activity).get(ServiceUris.Property
                                .FEEDBACK_FORM_EMAIL)});

        PackageUtil.launchIntentIfSafe(activity, emailIntent);
    }


    /**
     * Outside the EU this returns two labelled lines, the device ID and the persistent install ID;
     * otherwise it returns one line of placeholder text with no identifiers.
     */
    private String getUniqueIds() {
        if (!mEuUtil.isInEu()) {
            return String.format("Amplitude Device ID: %s\n Install ID: %s\n",
                    mAmplitudeDeviceIdProvider.getAmplitudeDeviceId(), mConfiguration.getPersistentInstallId());
        } else {
            return "User in Non-Supported Locale\n";
        }

    }

    /**
     * The result is the generic feedback URL with ticket_form_id, device (the application ID) and
     * install (the tracking ID) appended, plus mqId only when addressData is non-null and has one.
     * A null addressData is allowed and just omits mqId.
     */
    private static String buildFeedbackUrl(EndpointProvider endpointProvider, AddressData addressData,
                                           String trackingDeviceId) {

        Uri.Builder uriBuilder = Uri.parse(endpointProvider.get(ServiceUris.Property.GENERIC_FEEDBACK_URL)).buildUpon()
                .appendQueryParameter(GENERIC_FEEDBACK_FORM_ID_KEY, HELP_WITH_MOBILE_APPS_ID)
                .appendQueryParameter(FEEDBACK_APPLICATION_ID_KEY, endpointProvider.get(ServiceUris.Property
                        .FEEDBACK_APPLICATION_ID))
                .appendQueryParameter(FEEDBACK_TRACKING_DEVICE_ID_KEY, trackingDeviceId);

        if (addressData != null && addressData.hasMqId()) {
            uriBuilder.appendQueryParameter(FEEDBACK_MQ_ID_KEY, addressData.getMqId());
        }

        return uriBuilder.build().toString();
    }

}
