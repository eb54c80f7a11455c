// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): one
// entitlement and whether it is active.
package com.revenuecat.purchases;

import java.util.Date;

public final class EntitlementInfo {

    private final String mIdentifier;
    private final boolean mActive;

    EntitlementInfo(String identifier, boolean active) {
        mIdentifier = identifier;
        mActive = active;
    }

    public boolean isActive() {
        return mActive;
    }

    /** No store sells a term here, so no entitlement carries an expiration date (null, as for a lifetime one). */
    public Date getExpirationDate() {
        return null;
    }

    @Override
    public String toString() {
        return mIdentifier + (mActive ? " (active)" : " (inactive)");
    }
}
