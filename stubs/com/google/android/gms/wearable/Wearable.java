// Stand-in for the Google Play services Wearable data layer: its entry points, served by the
// in-process data layer stand-in (see DataLayer).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

public final class Wearable {

    public static final Api<?> API = new Api<>("Wearable.API");
    public static final DataApi DataApi = new DataLayer.DataApiImpl();
    public static final CapabilityApi CapabilityApi = new DataLayer.CapabilityApiImpl();
    public static final MessageApi MessageApi = new DataLayer.MessageApiImpl();
    public static final NodeApi NodeApi = new DataLayer.NodeApiImpl();

    private Wearable() {
    }
}
