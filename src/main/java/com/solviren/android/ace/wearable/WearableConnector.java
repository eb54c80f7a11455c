/*
 * Process-wide holder for the Wearable API client, the list of connected nodes and a notification
 * handler. connectToWearableClient creates the handler and starts an asynchronous connection. When
 * the connected-nodes result reports at least one node, any navigator remembered by
 * connectToNavigation is attached and a tracking event is published. The navigator is held weakly,
 * so one supplied before the connection finishes is attached later, unless
 * disconnectFromNavigation has cleared it.
 */
package com.solviren.android.ace.wearable;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;
import com.solviren.android.commoncore.util.ParamUtil;
import com.solviren.android.navigation.NavigationManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A class that wraps the complexity of the messaging functionality used to communicate between
 * a handheld and Android wearable. This class should be used to connect/disconnect to wearable
 * devices as well as to connect to active NavigationManagers.
 */
public class WearableConnector {

    private static WearableConnector sInstance = new WearableConnector();

    /**
     * Null until the first connected-nodes result arrives. After that it is replaced on each
     * result and may be an empty list.
     */
    private List<Node> mWearableNodes;
    private GoogleApiClient mGoogleApiClient;
    private MqWearableNotificationHandler mWearableNotificationHandler;
    /**
     * Starts as an empty reference rather than null, so get() returns null without a null check on
     * the reference itself.
     */
    private WeakReference<NavigationManager> mNavManagerRef = new WeakReference<>(null);

    private WearableConnector() {
    }

    /**
     * Connects to an active NavigationManager to get the most up-to-date information about
     * the current maneuver, distance remaining etc.
     */
    public void connectToNavigation(NavigationManager navigationManager) {
        ParamUtil.validateParamsNotNull(navigationManager);
        // The navigator is remembered even when not yet connected, so the node callback can attach
        // it later.
        mNavManagerRef = new WeakReference<>(navigationManager);
        // The handler is assigned before the client in connectToWearableClient, so a connected
        // client implies a non-null handler here.
        if (isConnectedToWearable()) {
            mWearableNotificationHandler.attachNavigationManager(navigationManager);
        }
    }

    /**
     * Connects to the registered Wearable device.
     */
    public void connectToWearableClient(Context context) {
        mWearableNotificationHandler = new MqWearableNotificationHandler(context);
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi((Api) Wearable.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        // Once the client connects, the node list is requested asynchronously;
                        // results arrive in onResult.
                        Wearable.NodeApi.getConnectedNodes(mGoogleApiClient).setResultCallback(
                                new ResultCallback<NodeApi.GetConnectedNodesResult>() {
                                    @Override
                                    public void onResult(NodeApi.GetConnectedNodesResult nodes) {
                                        mWearableNodes = nodes.getNodes();

                                        // With no nodes, neither the attach nor the tracking event
                                        // happens, but the empty list is still stored.
                                        if (!mWearableNodes.isEmpty()) {
                                            if (mNavManagerRef.get() != null) {
                                                // Reattaching on a repeated connection does not
                                                // double-register, because attachNavigationManager
                                                // detaches first.
                                                connectToNavigation(mNavManagerRef.get());
                                            }
                                            EventPublicationService.publish(new TrackingEvent.Builder(AceEventAction.APP_CONNECT_TO_WEARABLE));
                                        }
                                    }
                                }
                        );
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // ignore
                    }
                }).build();
        // Connection is asynchronous; onConnected fires later, and isConnectedToWearable stays
        // false until then.
        mGoogleApiClient.connect();
    }

    public void disconnectFromNavigation() {
        // Clearing the reference stops a later node result from re-attaching this navigator.
        mNavManagerRef = new WeakReference<>(null);
        if (mWearableNotificationHandler != null) {
            mWearableNotificationHandler.detachNavigationManager();
        }
    }

    public static WearableConnector get() {
        return sInstance;
    }

    public GoogleApiClient getGoogleApiClient() {
        return mGoogleApiClient;
    }

    public List<Node> getWearableNodes() {
        return mWearableNodes;
    }

    /**
     * Reports only the API client connection, not whether any wearable node was found.
     */
    public boolean isConnectedToWearable() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }
}
