/*
 * Receives messages from a paired wearable and acts on each one by its path. One path starts the
 * phone app's main activity, and the other two publish tracking events. A Wearable API client is
 * built and connected when the service is created and disconnected when it is destroyed. Messages
 * with any other path are ignored.
 */
package com.solviren.android.ace.services;

import android.content.ComponentName;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.solviren.android.ace.MainActivity;
import com.solviren.android.ace.tracking.AceEventAction;
import com.solviren.android.ace.tracking.AceEventData;
import com.solviren.android.common.tracking.EventData;
import com.solviren.android.common.tracking.EventPublicationService;
import com.solviren.android.common.tracking.TrackingEvent;

public class MqMessageFromWearableListenerService extends WearableListenerService {
    /**
     * Client for the Wearable API; it is connected in onCreate and disconnected in onDestroy, so
     * it lasts as long as the service instance.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        if (messageEvent.getPath().equals("/mq-wearable/mq-wearable/launch-app")) {
            // Builds an explicit launcher intent whose component string is the package name, a
            // slash and MainActivity's class name, which unflattenFromString parses as
            // package/class. FLAG_ACTIVITY_NEW_TASK is needed because a service, not an activity,
            // starts it.
            Intent startAppIntent = new Intent(Intent.ACTION_MAIN)
                    .setComponent(ComponentName.unflattenFromString(getApplicationContext().getPackageName() + "/" + MainActivity.class.getName()))
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startAppIntent);
        }
        else if(messageEvent.getPath().equals("/mq-wearable/mq-wearable/app-activated")){
            // The payload is decoded with the platform default charset and split on single spaces.
            // The first token is the watch device type and the second is the version, so a payload
            // "round 2.1" yields "round" and "2.1".
            String messageAsString = new String(messageEvent.getData());
            String[] splitMessage = messageAsString.split(" ");
            String deviceType = splitMessage[0] != null ? splitMessage[0] : "";
            String version = splitMessage[1] != null ? splitMessage[1] : "" ;
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.WEARABLE_APP_ACTIVATED)
                            .data(AceEventData.AceEventParam.WATCH_DEVICE_TYPE, EventData.CustomValue.fromString(deviceType))
                            .data(AceEventData.AceEventParam.WATCH_VERSION, EventData.CustomValue.fromString(version))
                            .build()
                );
        }
        else if(messageEvent.getPath().equals("/mq-wearable/mq-wearable/navigation-displayed")){
            // Only the action is published, since this path carries no data that is read.
            EventPublicationService.publish(
                    new TrackingEvent.Builder(AceEventAction.WEARABLE_NAVIGATION_DISPLAYED)
                            .build()
            );
        }
    }
}
