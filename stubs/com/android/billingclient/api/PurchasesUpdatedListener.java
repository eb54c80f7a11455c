// Stand-in for Google Play Billing (a billing service; the app gets no store here): hears of
// purchases made. The stand-in has none to report.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
