// Stand-in for Google Play Billing (a billing service; the app gets no store here): hears how the
// connection to the billing service went.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
