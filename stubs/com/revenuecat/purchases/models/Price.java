// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): a product's
// price as the store formats it.
package com.revenuecat.purchases.models;

public final class Price {

    private final String mFormatted;

    public Price(String formatted) {
        mFormatted = formatted;
    }

    public String getFormatted() {
        return mFormatted;
    }
}
