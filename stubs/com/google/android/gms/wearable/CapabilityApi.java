// Stand-in for the Google Play services Wearable data layer: tells listeners when the set of nodes
// offering a capability changes. A node offers the capabilities in the app's
// android_wear_capabilities string array, as on a device.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface CapabilityApi {

    interface CapabilityListener {

        void onCapabilityChanged(CapabilityInfo capabilityInfo);
    }

    PendingResult<Status> addListener(GoogleApiClient client, CapabilityListener listener, String capability);
}
