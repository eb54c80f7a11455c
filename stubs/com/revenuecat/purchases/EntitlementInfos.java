// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): a customer's
// entitlements by identifier.
package com.revenuecat.purchases;

import java.util.Map;

public final class EntitlementInfos {

    private final Map<String, EntitlementInfo> mAll;

    EntitlementInfos(Map<String, EntitlementInfo> all) {
        mAll = all;
    }

    public EntitlementInfo get(String identifier) {
        return mAll.get(identifier);
    }

    @Override
    public String toString() {
        return mAll.toString();
    }
}
