/*
 * Shows the arrival screen and closes it on its own. On each resume it listens for local
 * broadcasts with action destination_broadcast_filter and schedules its own finish ten seconds
 * later; on pause it undoes both. A broadcast whose message-type extra is destination-message-type
 * finishes it early. The static visibility flag lets other code, such as the phone listener
 * service, check whether this screen is showing before asking it to close.
 */
package com.solviren.android.ace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

/**
 * Displays when the user has arrived to their destination.
 */
public class WearableDestinationActivity extends Activity {

    /**
     * 10000 ms, so the screen finishes 10 seconds after each resume unless it is paused first.
     */
    private static final int CLEAR_ACTIVITY_DELAY_MILLIS = 10000;

    TextView mSymbol;

    final Handler mHandler = new Handler();
    private FinishRunnable mFinishRunnable = new FinishRunnable();
    /**
     * Static, so it reflects whichever instance last resumed or paused: true in onResume, false in
     * onPause.
     */
    private static boolean sIsVisible;

    // Receiver for destination broadcasts
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUpdate(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_destination);
        // Fills mSymbol from the layout, so it must run before mSymbol is used below.
        ButterKnife.bind(this);

        Typeface typefaceMQMainFont =
                Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        getApplicationContext().getString(R.string.asset_font_filename_mapquest_sym_icons));
        mSymbol.setTypeface(typefaceMQMainFont);

        // Let the screen turn off normally while this activity is shown.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        sIsVisible = false;
        // Cancels the pending finish so a paused screen is not closed later; the next resume posts
        // a fresh 10-second delay.
        mHandler.removeCallbacks(mFinishRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("destination_broadcast_filter"));
        sIsVisible = true;
        mHandler.postDelayed(mFinishRunnable, CLEAR_ACTIVITY_DELAY_MILLIS);
    }

    public void onUpdate(Intent intent) {
        // Any other message type is ignored, and the delayed finish stays scheduled.
        if (intent.getStringExtra("message-type").equals("destination-message-type")) {
            finish();
        }
    }

    public static boolean isVisible() {
        return sIsVisible;
    }

    private class FinishRunnable implements Runnable {
        @Override
        public void run() {
            finish();
        }
    }
}
