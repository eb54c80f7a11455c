/*
 * Shows the current turn symbol, distance and maneuver text on the watch. onCreate binds the
 * views, sets the symbol font and fills the views from the launching intent. It then connects a
 * Wearable API client and listens for changes to the android_wear capability, removing
 * notification 1 when no node offers it. While resumed, the screen stays on and local broadcasts
 * with action maneuver_update are rendered by onUpdate, in the same way as the launch intent. The
 * static visibility flag lets the listener service choose between posting a notification and
 * sending a broadcast.
 */
package com.solviren.android.ace;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.CapabilityApi;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.Wearable;
import com.solviren.android.navigationui.RoadSymbolFactory;
import com.solviren.android.navigation.TurnType;

public class WearableManeuverActivity extends Activity implements CapabilityApi.CapabilityListener {
    /**
     * Capability name passed to CapabilityApi.addListener; changes to the set of nodes offering it
     * reach onCapabilityChanged.
     */
    private static final String ANDROID_WEAR_NAME = "android_wear";

    TextView mDistanceMessage;

    TextView mManeuverMessage;

    TextView mSymbol;

    /**
     * Static, so it reflects whichever instance last resumed or paused; the service reads it
     * through isVisible.
     */
    private static boolean sIsVisible;
    private GoogleApiClient mGoogleApiClient;
    private NotificationManagerCompat mNotificationManager;

    // Receiver for maneuver updates
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUpdate(intent);
        }
    };

    @Override
    public void onCapabilityChanged(CapabilityInfo info) {
        // Only an empty node set has an effect; a change that still leaves some node is ignored.
        // Id 1 is the id the listener service uses for its maneuver notification.
        if (info.getNodes().isEmpty()) {
            // When the phone companion disconnects we need to remove the persistent notification.
            mNotificationManager.cancel(1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maneuver);
        ButterKnife.bind(this);

        Typeface typefaceMQMainFont =
                Typeface.createFromAsset(
                        getApplicationContext().getAssets(),
                        getApplicationContext().getString(R.string.asset_font_filename_mapquest_sym_icons));
        mSymbol.setTypeface(typefaceMQMainFont);

        // The notification's display intent carries the same extras as the broadcasts, so the
        // first maneuver shows at launch without waiting for a broadcast. This must follow the
        // bind and the font setup because onUpdate writes to the views.
        if (getIntent() != null) {
            onUpdate(getIntent());
        }

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();

        // Set before the capability listener is added, because onCapabilityChanged cancels through
        // it.
        mNotificationManager = NotificationManagerCompat.from(this);

        // Register as Wearable API listener so we can get notified if the phone is disconnected
        Wearable.CapabilityApi.addListener(mGoogleApiClient, this, ANDROID_WEAR_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the client that was connected in onCreate.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        sIsVisible = false;

        // Stop keeping the screen on when the activity is not in view.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, so broadcasts sent while this screen is paused are not
        // received. The service allows for this by checking isVisible and posting a notification
        // instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("maneuver_update"));
        sIsVisible = true;

        // Keep the screen on while the maneuver is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onUpdate(Intent intent) {
        // Only navigation-data messages update the views; any other type is ignored.
        if (intent.getStringExtra("message-type").equals("/mq-wearable/navigation-data")) {
            String turnType = intent.getStringExtra("maneuver_turn_type");
            // The turn type string is turned into a TurnType by enum constant name, then mapped to
            // a string resource whose text is drawn as a glyph in the symbol font.
            mSymbol.setText(getResources().getString(RoadSymbolFactory.getSymbolIdForTurnType(TurnType.valueOf(turnType))));
            mDistanceMessage.setText(intent.getStringExtra("distance_message"));
            mManeuverMessage.setText(intent.getStringExtra("maneuver_message"));
        }
    }

    public static boolean isVisible() {
        return sIsVisible;
    }
}
