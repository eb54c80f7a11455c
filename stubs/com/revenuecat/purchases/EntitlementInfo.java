// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): one
// entitlement and whether it is active.
package com.revenuecat.purchases;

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

    @Override
    public String toString() {
        return mIdentifier + (mActive ? " (active)" : " (inactive)");
    }
}
