// Stand-in for the Google Play services Wearable data layer: the nodes that offer a capability.
package com.google.android.gms.wearable;

import java.util.Set;

public interface CapabilityInfo {

    Set<Node> getNodes();
}
