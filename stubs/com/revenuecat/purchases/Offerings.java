// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): the offerings
// by identifier. Without a store the stand-in has none to give.
package com.revenuecat.purchases;

public abstract class Offerings {

    public abstract Offering get(String identifier);
}
