/*
 * Shows the subscription management page. Without an active subscription it shows how many of
 * seven trial days remain, counted from a first-open timestamp in shared preferences, and the date
 * that many days from now. With a subscription it shows the plan name and the expiration date from
 * the entitlement info held by MainActivity. A link opens the Play Store's subscriptions page, and
 * both the back key and the on-screen back button ask the host, through the callbacks, to leave.
 */
package com.solviren.android.ace.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.R;
import com.solviren.android.ace.config.App;
import com.solviren.android.ace.config.IAceConfiguration;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.ui.AbstractFragment;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Class that represents the 'Manage' subscription settings page.
 */
public class ManageSubFragment extends AbstractFragment<ManageSubFragmentCallbacks> {
    /**
     * Names the shared preferences file and the key of the stored first-open time, which is
     * compared with System.currentTimeMillis as milliseconds since the epoch.
     */
    private static final String PREFS_NAME = "MyPrefs";
    private static final String KEY_FIRST_OPEN_DATE = "firstOpenDate";

    /**
     * The application wide access of IAceConfiguration.
     * @return The IAceConfiguration object that allows access to shared preferences.
     */
    private IAceConfiguration getAceConfiguration() {
        return ((App) getActivity().getApplicationContext()).getConfig();
    }

    // Get the remaining days in the trial
    private int getRemainingDays() {
        Context context = getActivity();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        // A missing timestamp reads as 0, so the elapsed time spans decades and the result clamps
        // to 0 remaining days.
        long firstOpenTime = settings.getLong(KEY_FIRST_OPEN_DATE, 0);
        long currentTime = System.currentTimeMillis();

        long elapsedTime = currentTime - firstOpenTime;
        // Whole elapsed days come from integer division by 86,400,000 ms and are subtracted from a
        // seven-day trial. After 2.5 days elapsed, 2 whole days give 5 remaining; after 9 days the
        // result is -2, which Math.max lifts to 0.
        int remainingDays = 7 - (int) (elapsedTime / (24 * 60 * 60 * 1000)); // Calculate remaining days

        return Math.max(0, remainingDays);
    }

    // Calculate the next billing date
    private String calculateNextBillingDate(int daysLeft) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over into the next month or year as needed, so the result is
        // today plus daysLeft days; with 0 days it is today.
        calendar.add(Calendar.DAY_OF_YEAR, daysLeft); // Add the remaining days to the current date
        // MMMM gives the full month name in the default locale, followed by a two-digit day and
        // the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        return sdf.format(calendar.getTime());
    }

    // Update the TextView with remaining days and billing date
    private void updateDaysAccessTextView(View rootView) {
        TextView daysLeftTextView = (TextView) rootView.findViewById(R.id.days_left);
        int remainingDays = getRemainingDays();

        String nextBillingDate = calculateNextBillingDate(remainingDays);

        // Update TextView with formatted string
        String text = String.format("%d days left in trial - next billing date\n%s", remainingDays, nextBillingDate);
        daysLeftTextView.setText(text);
    }

    /**
     * Returns true when callbacks took the exit request and false when none are set, so the caller
     * can handle the back key itself. The tracking event is published either way.
     */
    public boolean onBackPressed() {
        trackBackPressed();
        if(getCallbacks() != null) {
            getCallbacks().onManageSubFragmentExitPressed();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_settings_manage_sub, container, false);

        // Setup back button
        ViewGroup backButton = (ViewGroup) rootView.findViewById(R.id.back_button);
        backButton.setOnClickListener(view -> {
            trackUpPressed();
            if (getCallbacks() != null) {
                getCallbacks().onManageSubFragmentExitPressed();
            }
        });

        // Setup manage subscription text view
        TextView manageSubscription = (TextView) rootView.findViewById(R.id.manage_subscription_text);
        manageSubscription.setOnClickListener(view -> {
            // setPackage limits this view intent to the Play Store app package.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            intent.setPackage("com.android.vending");
            startActivity(intent);
        });

        TextView titleTextView = (TextView) rootView.findViewById(R.id.back_button_text_view);
        titleTextView.setText(R.string.manage_sub);

        // hasSubscription and mEntitleInfo are static fields of MainActivity, read here when the
        // view is created. The page shows whatever they hold at that moment and does not refresh
        // on its own.
        if (!MainActivity.hasSubscription) {
            // Update remaining days and billing date if no subscription
            updateDaysAccessTextView(rootView);
        } else {
            // Display subscription details if user has an active subscription
            View billingDateView = rootView.findViewById(R.id.days_left);

            TextView planTextView = (TextView) rootView.findViewById(R.id.subscription_plan_text);
            planTextView.setText("Private Maps Premium");

            // Format the billing date
            String nextBillingDate = String.format("Next billing date %s", MainActivity.mEntitleInfo.getExpirationDate());
           ((TextView) billingDateView).setText(nextBillingDate);
        }

        return rootView;
    }

    public static ManageSubFragment newInstance() {
        return new ManageSubFragment();
    }

    /*
     * Event tracking methods
     */

    private void trackBackPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.AUDIO_SETTINGS_PAGE_BACK_PRESSED
                )
        );
    }

    private void trackUpPressed() {
        EventPublicationService.publish(
                new TrackingEvent(
                        AceEventAction.AUDIO_SETTINGS_PAGE_UP_PRESSED
                )
        );
    }
}
