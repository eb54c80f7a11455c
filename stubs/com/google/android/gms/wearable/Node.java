// Stand-in for the Google Play services Wearable data layer: a device reachable through it. In the
// in-process stand-in each running WearableListenerService stands for the app on one device.
package com.google.android.gms.wearable;

public interface Node {

    String getId();
}
