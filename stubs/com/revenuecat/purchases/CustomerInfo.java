// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): what the
// customer is entitled to.
package com.revenuecat.purchases;

public final class CustomerInfo {

    private final EntitlementInfos mEntitlements;

    CustomerInfo(EntitlementInfos entitlements) {
        mEntitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return mEntitlements;
    }
}
