// Stand-in for Google Play Billing (a billing service; the app gets no store here): the outcome of
// a billing call.
package com.android.billingclient.api;

public final class BillingResult {

    private final int mResponseCode;

    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
