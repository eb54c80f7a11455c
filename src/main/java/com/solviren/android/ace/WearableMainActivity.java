/*
 * Acts as the watch launcher screen and tells connected nodes what the user does. onCreate binds
 * the button, then builds and connects a shared Wearable API client. Each resume sends an
 * app-activated message, and tapping the button sends launch-app and closes the screen. Messages
 * go out on a background thread that waits for the list of connected nodes, then sends to each
 * node with the device maker and OS release as payload.
 */
package com.solviren.android.ace;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.wearable.view.CircularButton;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

public class WearableMainActivity extends Activity {
    CircularButton mOpenOnPhoneButton;

    /**
     * Static, so a newly created activity replaces the client of an earlier one, disconnecting
     * that earlier client first.
     */
    private static GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // The client of an earlier instance is disconnected before its only reference is
        // overwritten.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendWearableMessage("/mq-wearable/mq-wearable/app-activated");
    }

    @OnClick
    public void openOnPhoneClick() {
        sendWearableMessage("/mq-wearable/mq-wearable/launch-app");
        // Finishes right after starting the send; the background thread keeps working with the
        // static client.
        finish();
    }

    /**
     * Sends the message to all connected nodes.
     *
     * @param message The path of the message.
     */
    public void sendWearableMessage(final String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String msgBody = Build.MANUFACTURER + " " + Build.VERSION.RELEASE;
                // await blocks until the node list arrives, which is why this runs on its own
                // thread rather than the main thread.
                NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).await();
                for (Node node : nodes.getNodes()) {
                    // Each send is awaited before the next starts, so nodes are messaged one at a
                    // time.
                    Wearable.MessageApi.sendMessage(mGoogleApiClient, node.getId(), message, msgBody.getBytes()).await();
                }
            }
        }).start();
    }
}
