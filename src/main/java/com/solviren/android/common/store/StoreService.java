package com.solviren.android.common.store;

import android.content.Context;

/**
 * Finds the app store the app should link to.
 */
public final class StoreService {

    private StoreService() {
    }

    /**
     * @return the store that installed this app; else the first store available on the device;
     * else {@link Store#GOOGLE}
     */
    public static Store get(Context context) {
        // Null when the installer is unknown. Then no store name equals it, and the search falls
        // through to the available stores.
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        for (Store store : Store.values()) {
            if (store.primaryInstallName().equals(installer)) {
                return store;
            }
        }
        // The order of Store.values() decides which available store wins.
        for (Store store : Store.values()) {
            if (store.isAvailable(context)) {
                return store;
            }
        }
        return Store.GOOGLE;
    }
}
