// Stand-in for RevenueCat purchases (a billing service; the app gets no store here): receives the
// offerings.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveOfferingsCallback {

    void onReceived(Offerings offerings);

    void onError(PurchasesError error);
}
