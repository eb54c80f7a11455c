package com.solviren.android.common.store;

import android.net.Uri;

/**
 * Supplies a store link that carries tracking for the given app, or null to use the plain link.
 */
public interface StoreTrackingSource {

    Uri trackingUri(Store store, String appPackageName);
}
