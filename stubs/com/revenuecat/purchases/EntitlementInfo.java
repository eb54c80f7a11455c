// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): one
// entitlement, whether it is active and when its term ends.
package com.revenuecat.purchases;

import java.util.Date;

public final class EntitlementInfo {

    private final String mIdentifier;
    private final boolean mActive;
    private final Date mExpirationDate;

    EntitlementInfo(String identifier, boolean active, Date expirationDate) {
        mIdentifier = identifier;
        mActive = active;
        mExpirationDate = expirationDate;
    }

    public boolean isActive() {
        return mActive;
    }

    /** The end of the term that the test's grant gave, or null for a lifetime entitlement. */
    public Date getExpirationDate() {
        return mExpirationDate;
    }

    @Override
    public String toString() {
        return mIdentifier + (mActive ? " (active)" : " (inactive)");
    }
}
