// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): an offering's
// packages by identifier.
package com.revenuecat.purchases;

public abstract class Offering {

    public abstract Package get(String identifier);
}
